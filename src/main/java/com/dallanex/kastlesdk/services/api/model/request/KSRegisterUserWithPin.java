/*
 * Single-field holder for a temporary PIN, kept as a string so leading zeros survive; it is null
 * until set.
 */
package com.dallanex.kastlesdk.services.api.model.request;

public class KSRegisterUserWithPin {
    private String TemporaryPin;

    public String getTemporaryPin() {
        return TemporaryPin;
    }

    public void setTemporaryPin(String temporaryPin) {
        TemporaryPin = temporaryPin;
    }

}
