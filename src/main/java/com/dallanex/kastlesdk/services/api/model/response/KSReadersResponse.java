package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

/**
 * Adds a KSReadersData payload, so the reader list is reached through
 * getData().getReadersDataList(), where either step may be null.
 */
public class KSReadersResponse extends KSServiceResponse {

    private KSReadersData data;

    public KSReadersData getData() {
        return data;
    }

    public void setData(KSReadersData data) {
        this.data = data;
    }

}
