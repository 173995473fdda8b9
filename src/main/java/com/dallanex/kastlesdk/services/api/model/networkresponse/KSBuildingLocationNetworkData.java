/*
 * Describes one building location, both as Gson reads it from JSON and as a Room entity in its own
 * table keyed by buildingId. Two instances are equal when their building ids match, whatever their
 * coordinates, address, radii or numbers. List operations that rely on equals, such as contains
 * and remove, therefore work by id alone.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Entity
public class KSBuildingLocationNetworkData {

    /**
     * Room needs a non-null primary key, which NonNull declares. Gson fills this field from
     * BuildingId without checking it.
     */
    @Expose
    @SerializedName("BuildingId")
    @PrimaryKey
    @NonNull
    private Integer buildingId;
    @Expose
    @SerializedName("Latitude")
    private Double latitude;
    @Expose
    @SerializedName("Longitude")
    private Double longitude;
    @Expose
    @SerializedName("BuildingAddress")
    private String buildingAddress;
    @Expose
    @SerializedName("BuildingNumber")
    private String buildingNumber;
    /**
     * Separate radius values are kept per platform, as nullable Integers that stay null when their
     * key is missing.
     */
    @Expose
    @SerializedName("IosRadius")
    private Integer iosRadius;
    @Expose
    @SerializedName("AndroidRadius")
    private Integer androidRadius;
    @Expose
    @SerializedName("EmergencyNumber")
    private String emergencyNumber;

    public Integer getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getBuildingAddress() {
        return buildingAddress;
    }

    public void setBuildingAddress(String buildingAddress) {
        this.buildingAddress = buildingAddress;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public Integer getIosRadius() {
        return iosRadius;
    }

    public void setIosRadius(Integer iosRadius) {
        this.iosRadius = iosRadius;
    }

    public Integer getAndroidRadius() {
        return androidRadius;
    }

    public void setAndroidRadius(Integer androidRadius) {
        this.androidRadius = androidRadius;
    }

    public String getEmergencyNumber() {
        return emergencyNumber;
    }

    public void setEmergencyNumber(String emergencyNumber) {
        this.emergencyNumber = emergencyNumber;
    }

    /**
     * Returns false for null or for any other type, since instanceof is false for both. Otherwise
     * it compares only the two building ids with Integer.equals; for example, ids 12 and 12 match
     * even when the addresses differ.
     */
    @Override
    public boolean equals(Object obj) {
        boolean modalEquals = false;
        if (obj instanceof  KSBuildingLocationNetworkData) {
            KSBuildingLocationNetworkData localNetworkModal = (KSBuildingLocationNetworkData) obj;
            modalEquals = localNetworkModal.getBuildingId().equals(getBuildingId());
        }
        return modalEquals;
    }
}
