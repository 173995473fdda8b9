/*
 * Gson request body describing the calling device and app: OS, manufacturer, model, the app, SDK
 * and web API versions, a last-update time string and whether the app was updated. Each field is
 * set through its setter and serialized under the key in its @SerializedName annotation. String
 * fields never set stay null and Gson omits them. IsAppUpdated is always written and is false by
 * default.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSAuthorizedReaderRequest {

    @SerializedName("DeviceOS")
    private String DeviceOS;
    /**
     * The annotation sits above a blank line but still applies to AppVersion, because a Java
     * annotation attaches to the next declaration whatever the whitespace.
     */
    @SerializedName("AppVersion")

    private String AppVersion;
    @SerializedName("WebApiVersion")
    private String WebApiVersion;
    /**
     * Kept as a plain string, so the caller picks the date format; nothing here parses or checks
     * it.
     */
    @SerializedName("LastUpdateDateTime")
    private String LastUpdateDateTime;
    @SerializedName("SdkVersion")
    private String SdkVersion;
    @SerializedName("DeviceManufacturer")
    private String DeviceManufacturer;
    @SerializedName("DeviceModel")
    private String DeviceModel;
    /**
     * A primitive boolean, so it is never null and always appears in the JSON. Its accessors
     * isAppUpdated and setAppUpdated drop the "Is" from the field name.
     */
    @SerializedName("IsAppUpdated")
    private boolean IsAppUpdated;


    public String getLastUpdateDateTime() {
        return LastUpdateDateTime;
    }

    public void setLastUpdateDateTime(String lastUpdateDateTime) {
        LastUpdateDateTime = lastUpdateDateTime;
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

    public String getDeviceManufacturer() {
        return DeviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        DeviceManufacturer = deviceManufacturer;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public boolean isAppUpdated() {
        return IsAppUpdated;
    }

    public void setAppUpdated(boolean appUpdated) {
        IsAppUpdated = appUpdated;
    }

    public String getSdkVersion() {
        return SdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        SdkVersion = sdkVersion;
    }
}
