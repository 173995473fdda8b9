/*
 * Wraps the non-BLE reader payload, read from the Data key, with the inherited status fields; data
 * is null when Data is missing.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSNonBleReadersNetworkResponse extends KSBaseNetworkResponse{

    @Expose
    @SerializedName("Data")
    private KSNonBleReadersNetworkData data;

    public KSNonBleReadersNetworkData getData() {
        return data;
    }

    public void setData(KSNonBleReadersNetworkData data) {
        this.data = data;
    }


}
