/*
 * Adds one success message string to KSServiceResponse, with no nested data payload object.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;

public class KSAuthorizedUserResponse extends KSServiceResponse {

    private String successMessage;

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

}
