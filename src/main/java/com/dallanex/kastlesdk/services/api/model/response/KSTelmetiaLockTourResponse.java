/*
 * Adds a KSTelmetiaLockTourResponseData payload to KSServiceResponse through getData and setData.
 * The payload is null until set, so callers must check it before reading tour data.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSTelmetiaLockTourResponseData;

public class KSTelmetiaLockTourResponse extends KSServiceResponse {

    private KSTelmetiaLockTourResponseData data;

    public KSTelmetiaLockTourResponseData getData() {
        return data;
    }

    public void setData(KSTelmetiaLockTourResponseData data) {
        this.data = data;
    }
}
