/*
 * Carries one success message string and serves as the payload type of
 * KSPreferenceSettingResponse.
 */
package com.dallanex.kastlesdk.services.api.model.response;

public class KSPreferenceSettingData {

    private String successMessage;

    public void setSuccessMessage(String successMessage) {
        this.successMessage = successMessage;
    }

    public String getSuccessMessage() {
        return successMessage;
    }
}
