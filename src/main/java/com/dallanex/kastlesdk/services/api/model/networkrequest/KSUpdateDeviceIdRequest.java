/*
 * Request body holding one string, sent as DeviceRegistrationID; the accessors say device id but
 * read and write that same field.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSUpdateDeviceIdRequest {

    @SerializedName("DeviceRegistrationID")
    private String DeviceRegistrationID;

    public String getDeviceId() {
        return DeviceRegistrationID;
    }

    public void setDeviceId(String value) {
        this.DeviceRegistrationID = value;
    }

}
