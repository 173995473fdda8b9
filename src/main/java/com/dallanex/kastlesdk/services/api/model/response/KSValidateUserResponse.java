package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

/**
 * Result of a user validation: either data or an error.
 */
public class KSValidateUserResponse extends KSServiceResponse {
    /**
     * Null unless set, e.g. when an error is set instead.
     */
    private KSValidateUserData data;

    public KSValidateUserData getData() {
        return data;
    }

    public void setData(KSValidateUserData data) {
        this.data = data;
    }
}
