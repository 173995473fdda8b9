/*
 * Response whose Data key holds a KSTelmetiaKeyResponseData payload, next to the status fields
 * inherited from KSBaseNetworkResponse.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSTelmetiaKeyNetworkResponse extends KSBaseNetworkResponse {

    @SerializedName("Data")
    private KSTelmetiaKeyResponseData Data;

    public void setData(KSTelmetiaKeyResponseData data){
        Data = data;
    }

    public KSTelmetiaKeyResponseData getData(){
        return Data;
    }

}
