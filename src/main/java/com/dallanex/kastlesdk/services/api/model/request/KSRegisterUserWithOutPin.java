/*
 * Holds an email, a user identity GUID and a mobile number as plain strings with getter/setter
 * pairs. It has no @SerializedName, so any key derived from a field name changes if that field is
 * renamed.
 */
package com.dallanex.kastlesdk.services.api.model.request;

public class KSRegisterUserWithOutPin {

    private String EmailId;

    private String UserIdentityGUID;

    private String MobileNumber;

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getUserIdentityGUID() {
        return UserIdentityGUID;
    }

    public void setUserIdentityGUID(String userIdentityGUID) {
        UserIdentityGUID = userIdentityGUID;
    }

}
