/*
 * Gson-mapped pair of email and mobile number strings under the keys "EmailId" and "MobileNumber".
 * Both stay null until set, and nothing here checks their format.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.SerializedName;

public class KSValidateUser {

    @SerializedName("EmailId")
    private String EmailId;

    @SerializedName("MobileNumber")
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

}
