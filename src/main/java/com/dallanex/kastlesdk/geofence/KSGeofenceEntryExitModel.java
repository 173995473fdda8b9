/*
 * Serializable value object for one geofence transition, holding the building and request ids, the
 * radius, a timestamp, the transition type, a location name and coordinates. It has no logic: each
 * field is read and written through a plain getter and setter, and a new instance starts with
 * zeros and nulls.
 */
package com.dallanex.kastlesdk.geofence;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization, for example as an Intent
 * extra; every field is a primitive or String, so the whole object serializes.
 */
public class KSGeofenceEntryExitModel implements Serializable {

    private int eventCode;
    private int buildingId;
    private String requestId;
    private int radiusMeters;
    private long timestamp;
    private int transitionType;
    private String locationName;
    private double latitude;
    private double longitude;

    public int getEventCode() {
        return eventCode;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public int getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(int buildingId) {
        this.buildingId = buildingId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public int getRadiusMeters() {
        return radiusMeters;
    }

    public void setRadiusMeters(int radiusMeters) {
        this.radiusMeters = radiusMeters;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(int transitionType) {
        this.transitionType = transitionType;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
