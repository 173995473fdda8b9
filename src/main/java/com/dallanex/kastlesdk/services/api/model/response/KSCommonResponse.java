/*
 * Adds to KSServiceResponse a data value carried as one plain string, with no nested model.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSCommonResponse extends KSServiceResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
