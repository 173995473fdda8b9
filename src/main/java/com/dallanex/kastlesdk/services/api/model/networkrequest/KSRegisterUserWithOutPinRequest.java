/*
 * Gson request body for user registration. It carries user type, device OS, registration ID,
 * model, manufacturer and build ID, the app, web API and SDK versions, email, mobile number, a
 * temporary PIN and a user identity GUID. Values are set one by one through setters and serialized
 * under the keys in their @SerializedName annotations. String fields left unset stay null and Gson
 * omits them. Compared with KSRegisterUserWithPinRequest, it has the same fields plus
 * UserIdentityGUID.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSRegisterUserWithOutPinRequest {

    /**
     * Sent as a free-form string; this class checks it against no set of allowed user types.
     */
    @SerializedName("UserType")
    private String UserType;

    @SerializedName("DeviceOS")
    private String DeviceOS;

    @SerializedName("DeviceRegistrationID")
    private String DeviceRegistrationID;

    @SerializedName("AppVersion")
    private String AppVersion;

    @SerializedName("WebApiVersion")
    private String WebApiVersion;

    @SerializedName("SdkVersion")
    private String SdkVersion;

    @SerializedName("DeviceModel")
    private String DeviceModel;

    @SerializedName("DeviceManufacturer")
    private String DeviceManufacturer;

    @SerializedName("EmailId")
    private String EmailId;

    @SerializedName("MobileNumber")
    private String MobileNumber;

    /**
     * This class also carries the temporary PIN. It is sent only when setTemporaryPin was given a
     * non-null value.
     */
    @SerializedName("TemporaryPin")
    private String TemporaryPin;


    @SerializedName("DeviceBuildId")
    private String DeviceBuildId;

    /**
     * The Java field is UserIdentityGuid but the JSON key is "UserIdentityGUID", so the
     * annotation, not the field name, fixes the key's casing.
     */
    @SerializedName("UserIdentityGUID")
    private String UserIdentityGuid;


    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getTemporaryPin() {
        return TemporaryPin;
    }

    public void setTemporaryPin(String temporaryPin) {
        TemporaryPin = temporaryPin;
    }

    /**
     * @return The AppVersion
     */
    public String getAppVersion() {
        return AppVersion;
    }

    /**
     * @param AppVersion The AppVersion
     */
    public void setAppVersion(String AppVersion) {
        this.AppVersion = AppVersion;
    }


    /**
     * @return The DeviceOS
     */
    public String getDeviceOS() {
        return DeviceOS;
    }

    /**
     * @param DeviceOS The DeviceOS
     */
    public void setDeviceOS(String DeviceOS) {
        this.DeviceOS = DeviceOS;
    }


    /**
     * @return The WebApiVersion
     */
    public String getWebApiVersion() {
        return WebApiVersion;
    }

    /**
     * @param WebApiVersion The WebApiVersion
     */
    public void setWebApiVersion(String WebApiVersion) {
        this.WebApiVersion = WebApiVersion;
    }


    /**
     * @return The DeviceRegistrationID
     */
    public String getDeviceRegistrationID() {
        return DeviceRegistrationID;
    }

    /**
     * @param DeviceRegistrationID The DeviceRegistrationID
     */
    public void setDeviceRegistrationID(String DeviceRegistrationID) {
        this.DeviceRegistrationID = DeviceRegistrationID;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public String getDeviceManufacturer() {
        return DeviceManufacturer;
    }

    /**
     * The parameter is named deviceModel, but its value goes into DeviceManufacturer and is sent
     * under the "DeviceManufacturer" key.
     */
    public void setDeviceManufacturer(String deviceModel) {
        DeviceManufacturer = deviceModel;
    }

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

    public String getDeviceBuildId() {
        return DeviceBuildId;
    }

    public void setDeviceBuildId(String deviceBuildId) {
        DeviceBuildId = deviceBuildId;
    }

    public String getUserIdentityGuid() {
        return UserIdentityGuid;
    }

    public void setUserIdentityGuid(String userIdentityGuid) {
        UserIdentityGuid = userIdentityGuid;
    }

    public String getSdkVersion() {
        return SdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        SdkVersion = sdkVersion;
    }

}
