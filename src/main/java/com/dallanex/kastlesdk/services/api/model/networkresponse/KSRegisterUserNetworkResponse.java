/*
 * Wraps the register-user payload. Gson fills Data from the "Data" key wherever the field is
 * declared, and getData returns null when that key is absent.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSRegisterUserNetworkResponse extends KSBaseNetworkResponse{

    public KSRegisterUserNetworkData getData() {
        return Data;
    }

    public void setData(KSRegisterUserNetworkData data) {
        this.Data = data;
    }

    @SerializedName("Data")
    private KSRegisterUserNetworkData Data;

}
