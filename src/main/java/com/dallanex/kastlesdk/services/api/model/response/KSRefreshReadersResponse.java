package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

/**
 * Adds a success flag and a success message to KSServiceResponse with no payload object. The flag
 * is false and the message null until set.
 */
public class KSRefreshReadersResponse extends KSServiceResponse {

    private boolean success;

    private String successMessage;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

}
