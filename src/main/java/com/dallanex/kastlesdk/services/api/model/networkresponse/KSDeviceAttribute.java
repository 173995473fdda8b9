/*
 * One id and value pair from the DeviceAttribute list. The id is a primitive int, so a missing
 * AttributeID reads as 0, while a missing value stays null.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSDeviceAttribute {

    @SerializedName("AttributeID")
    private int AttributeID;

    @SerializedName("AttributeValue")
    private String AttributeValue;

    public String getAttributeValue() { return AttributeValue; }
    public int getAttributeID() { return AttributeID; }

    public void setAttributeValue(String attributeValue) { this.AttributeValue = attributeValue; }
    public void setAttributeID(int attributeId) { this.AttributeID = attributeId; }

}
