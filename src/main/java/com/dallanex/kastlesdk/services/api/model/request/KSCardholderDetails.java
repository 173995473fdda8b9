/*
 * Gson-mapped cardholder profile holding names, contact details, enterprise data, flags, an app
 * version string, a building number and one integer instance id. Each @SerializedName equals its
 * field name, so the JSON keys are fixed by the annotations and survive a field rename. The
 * getters and setters only read and assign.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.SerializedName;

public class KSCardholderDetails {

    @SerializedName("EnterpriseName")
    private String EnterpriseName;

    @SerializedName("EnterpriseID")
    private String EnterpriseID;

    /**
     * Stored as plain text, and nothing here parses or checks it as a URL.
     */
    @SerializedName("ProfileImageUrl")
    private String ProfileImageUrl;

    /**
     * This flag, like MobileVerificationFlag and IsIc, is a String, so whatever text the JSON
     * carries is stored unchanged and callers must compare strings rather than test a boolean.
     */
    @SerializedName("EnterpriseFlag")
    private String EnterpriseFlag;

    @SerializedName("FirstName")
    private String FirstName;

    /**
     * The only numeric field. If the key is absent it stays 0, and Gson fails with a syntax error
     * when the JSON value cannot be read as an integer.
     */
    @SerializedName("CardholderInstId")
    private int CardholderInstId;

    @SerializedName("MobileVerificationFlag")
    private String MobileVerificationFlag;

    @SerializedName("EmailId")
    private String EmailId;

    @SerializedName("LastName")
    private String LastName;

    @SerializedName("IsIc")
    private String IsIc;

    @SerializedName("MobileNumber")
    private String MobileNumber;

    /**
     * Kept as text, so comparing two versions needs a parse step outside this class, because plain
     * string ordering puts "10" before "9".
     */
    @SerializedName("AppLatestVersion")
    private String AppLatestVersion;

    @SerializedName("BuildingNumber")
    private String BuildingNumber;


    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public String getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(String enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public String getProfileImageUrl() {
        return ProfileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        ProfileImageUrl = profileImageUrl;
    }

    public String getEnterpriseFlag() {
        return EnterpriseFlag;
    }

    public void setEnterpriseFlag(String enterpriseFlag) {
        EnterpriseFlag = enterpriseFlag;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getMobileVerificationFlag() {
        return MobileVerificationFlag;
    }

    public void setMobileVerificationFlag(String mobileVerificationFlag) {
        MobileVerificationFlag = mobileVerificationFlag;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public int getCardholderInstId() {
        return CardholderInstId;
    }

    public void setCardholderInstId(int cardholderInstId) {
        CardholderInstId = cardholderInstId;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getIsIc() {
        return IsIc;
    }

    public void setIsIc(String isIc) {
        IsIc = isIc;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public String getAppLatestVersion() {
        return AppLatestVersion;
    }

    public void setAppLatestVersion(String appLatestVersion) {
        AppLatestVersion = appLatestVersion;
    }

    public String getBuildingNumber() {
        return BuildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        BuildingNumber = buildingNumber;
    }
}
