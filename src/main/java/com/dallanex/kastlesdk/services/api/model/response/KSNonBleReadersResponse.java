/*
 * Adds a KSNonBleReadersNetworkData payload to KSServiceResponse through getData and setData. The
 * payload is null until set, so readers must handle null.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSNonBleReadersNetworkData;

public class KSNonBleReadersResponse extends KSServiceResponse {

    private KSNonBleReadersNetworkData data;

    public KSNonBleReadersNetworkData getData() {
        return data;
    }

    public void setData(KSNonBleReadersNetworkData data) {
        this.data = data;
    }
}
