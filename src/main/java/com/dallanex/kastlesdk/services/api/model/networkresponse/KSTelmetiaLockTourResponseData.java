/*
 * Lock tour payload as Gson reads it: site and temp key strings plus a list of KSTelmetiaLockTour
 * entries.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.response.KSTelmetiaLockTour;

import java.util.List;

public class KSTelmetiaLockTourResponseData {

    /**
     * SiteKey and TempKey are stored as received, and each stays null when its key is missing.
     */
    @SerializedName("SiteKey")
    private String SiteKey;

    @SerializedName("TempKey")
    private String TempKey;

    /**
     * Stays null, not empty, when "TelmetiaLockTourList" is absent from the JSON.
     */
    @SerializedName("TelmetiaLockTourList")
    private List<KSTelmetiaLockTour> TelmetiaLockTourList = null;

    public String getTempKey() {
        return TempKey;
    }

    public void setTempKey(String tempKey) {
        TempKey = tempKey;
    }

}
