/*
 * Response type whose Data payload is read as a single string, next to the status fields inherited
 * from KSBaseNetworkResponse.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSCommonNetworkResponse extends KSBaseNetworkResponse{

    @SerializedName("Data")
    private String mData;

    public String getData() {
        return mData;
    }

    public void setData(String mData) {
        this.mData = mData;
    }
}
