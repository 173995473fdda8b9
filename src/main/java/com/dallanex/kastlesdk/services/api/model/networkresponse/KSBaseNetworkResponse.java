/*
 * Holds the status fields shared by every response type here, each of which extends this class and
 * adds its own Data field.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSBaseNetworkResponse {
    /**
     * IsSuccess is a primitive, so a response without that key reads as false. ErrorCode is an
     * Integer, so it stays null when absent rather than becoming 0.
     */
    @SerializedName("IsSuccess")
    private boolean IsSuccess;

    @SerializedName("Message")
    private String mMessage;

    @SerializedName("TokenStatus")
    private String mTokenStatus;

    @SerializedName("ErrorCode")
    private Integer mErrorCode;

    public boolean isSuccess() {
        return IsSuccess;
    }

    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public String getTokenStatus() { return mTokenStatus; }

    public void setTokenStatus(String tokenStatus) { this.mTokenStatus = tokenStatus; }

    public Integer getErrorCode() { return mErrorCode; }

    /**
     * The argument named tokenStatus is stored into ErrorCode, not into TokenStatus.
     */
    public void setErrorCode(Integer tokenStatus) { this.mErrorCode = tokenStatus; }
}
