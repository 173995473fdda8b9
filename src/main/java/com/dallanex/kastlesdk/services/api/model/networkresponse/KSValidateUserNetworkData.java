/*
 * Holds the validate-user payload as four string fields bound to the "UserType", "SecurityToken",
 * "UserStatus" and "InstAlertEnabled" JSON keys. A missing key leaves its field null.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSValidateUserNetworkData {



    @SerializedName("UserType")
    private String UserType;

    @SerializedName("SecurityToken")
    private String SecurityToken;


    @SerializedName("UserStatus")
    private String UserStatus;


    /**
     * Although the name suggests a flag, the value is stored as a String, so callers must parse or
     * compare it as text.
     */
    @SerializedName("InstAlertEnabled")
    private String InstAlertEnabled;



    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        this.UserType = userType;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.SecurityToken = securityToken;
    }

    public String getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(String userStatus) {
        UserStatus = userStatus;
    }

    public String getInstAlertEnabled() {
        return InstAlertEnabled;
    }

    public void setInstAlertEnabled(String instAlertEnabled) {
        InstAlertEnabled = instAlertEnabled;
    }
}
