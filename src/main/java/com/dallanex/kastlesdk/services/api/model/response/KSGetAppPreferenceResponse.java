/*
 * Adds a KSUserPreferenceModel payload to KSServiceResponse. That type comes from the
 * storage.preference package, so the payload is typed by the storage-layer model rather than a
 * network model.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceModel;

public class KSGetAppPreferenceResponse extends KSServiceResponse {

    private KSUserPreferenceModel data;


    public KSUserPreferenceModel getData() {
        return data;
    }

    public void setData(KSUserPreferenceModel data) {
        this.data = data;
    }
}
