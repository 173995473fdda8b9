/*
 * Adds the authorized-readers payload, read from the Data key, to the status fields inherited from
 * KSBaseNetworkResponse; data stays null when Data is absent.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSAuthorizedReadersNetworkResponse extends KSBaseNetworkResponse {

    @Expose
    @SerializedName("Data")
    private KSAuthorizedReadersNetworkData data;

    public KSAuthorizedReadersNetworkData getData() {
        return data;
    }

    public void setData(KSAuthorizedReadersNetworkData data) {
        this.data = data;
    }

}
