/*
 * Mutable holder pairing an error message with an integer error code; these stay null and 0 until
 * their setters are called.
 */
package com.dallanex.kastlesdk.ble.model;

public class KSBLEReaderErrorModel {

    private String errorMessage;
    private int errorCode;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
