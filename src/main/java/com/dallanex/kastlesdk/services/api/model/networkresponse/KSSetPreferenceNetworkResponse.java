/*
 * Reads the "Data" key into the string mData. The annotation, not the field name, binds the key,
 * and a missing key leaves the field null.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSSetPreferenceNetworkResponse  extends KSBaseNetworkResponse{


    @SerializedName("Data")
    private String mData;

    public String getData() {
        return mData;
    }

    public void setData(String mData) {
        this.mData = mData;
    }
}
