/*
 * Adds the user preference payload, read from the Data key, to the status fields inherited from
 * KSBaseNetworkResponse; data stays null when Data is absent.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSGetAppPreferenceNetworkResponse extends KSBaseNetworkResponse
{
    @Expose
    @SerializedName("Data")
    private KSGetAppPreferenceNetworkData data;

    public KSGetAppPreferenceNetworkData getData() {
        return data;
    }

    public void setData(KSGetAppPreferenceNetworkData data) {
        this.data = data;
    }
}
