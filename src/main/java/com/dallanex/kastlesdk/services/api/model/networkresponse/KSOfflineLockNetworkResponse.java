/*
 * Wraps the offline lock payload. Gson fills Data from the response's "Data" key, and getData
 * returns null when that key is absent.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSOfflineLockNetworkResponse extends  KSBaseNetworkResponse{

    @SerializedName("Data")
    private KSOfflineLockNetworkData Data;

    public void setData(KSOfflineLockNetworkData data) {
        Data = data;
    }

    public KSOfflineLockNetworkData getData() {
        return Data;
    }
}
