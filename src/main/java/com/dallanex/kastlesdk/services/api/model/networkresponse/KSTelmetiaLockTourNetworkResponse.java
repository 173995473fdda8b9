/*
 * Adds a KSTelmetiaLockTourResponseData payload, read from the Data key, to the status fields
 * inherited from KSBaseNetworkResponse.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSTelmetiaLockTourNetworkResponse extends KSBaseNetworkResponse {

    @SerializedName("Data")
    private KSTelmetiaLockTourResponseData Data;

    public void setData(KSTelmetiaLockTourResponseData data){
        Data = data;
    }

    public KSTelmetiaLockTourResponseData getData(){
        return Data;
    }

}
