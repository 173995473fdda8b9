/*
 * Holds the remote unlock result as a plain string under "Data"; getData returns null when the key
 * is absent.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSRemoteUnlockNetworkResponse  extends KSBaseNetworkResponse{
    @SerializedName("Data")
    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
