/*
 * Key payload read from JSON: two key strings kept exactly as received, a counter and a
 * residential flag.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSTelmetiaKeyResponseData {

    /**
     * Counter is a long, so values beyond the int range are kept. When absent it reads as 0, and
     * an absent IsResidential reads as false.
     */
    @SerializedName("Counter")
    private long Counter;

    @SerializedName("IsResidential")
    private boolean IsResidential;

    @SerializedName("SiteKey")
    private String SiteKey;

    @SerializedName("TempKey")
    private String TempKey;

    public String getSiteKey() {
        return SiteKey;
    }

    public void setSiteKey(String siteKey) {
        SiteKey = siteKey;
    }

    public String getTempKey() {
        return TempKey;
    }

    public void setTempKey(String tempKey) {
        TempKey = tempKey;
    }

    public long getCounter() {
        return Counter;
    }

    public void setCounter(long counter) {
        this.Counter = counter;
    }

    /**
     * This getter is named IsResidential, capitalised like the field rather than isResidential,
     * and callers must use that exact name.
     */
    public boolean IsResidential() {
        return IsResidential;
    }

    public void setResidential(boolean residential) {
        IsResidential = residential;
    }

}
