/*
 * Adds to KSServiceResponse one data payload of type KSTelmetiaKeyResponseData, read and written
 * through getData and setData. The payload stays null until set.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSTelmetiaKeyResponseData;

public class KSAllegionkeyResponse extends KSServiceResponse {

    private KSTelmetiaKeyResponseData data;

    public KSTelmetiaKeyResponseData getData() {
        return data;
    }

    public void setData(KSTelmetiaKeyResponseData data) {
        this.data = data;
    }
}
