/*
 * Wraps the validate-user payload, which Gson fills from the "Data" key. getData returns null when
 * that key is absent.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSValidateUserNetworkResponse extends KSBaseNetworkResponse{
    @SerializedName("Data")
    private KSValidateUserNetworkData Data;

    public void setData(KSValidateUserNetworkData mData) {
        this.Data = mData;
    }
    public KSValidateUserNetworkData getData() {
        return Data;
    }

}
