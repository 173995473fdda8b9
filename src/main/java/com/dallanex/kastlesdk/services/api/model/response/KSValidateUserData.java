package com.dallanex.kastlesdk.services.api.model.response;

/**
 * Success data of a user validation: the message to show.
 */
public class KSValidateUserData {
    /**
     * Null until setSuccessMessage is called.
     */
    private String successMessage;

    public String getSuccessMessage() {
        return successMessage;
    }

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }
}
