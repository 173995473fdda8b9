package com.dorralio.safetymap;

import com.google.android.gms.maps.model.LatLng;

/**
 * Gson model of a location as the safety map API sends it: "latitude", "longitude" and the
 * "address" it resolved to. Starts at 0,0 with no address.
 */
public final class ZensaRixLocation {

    /**
     * There are no setters. Values come only from deserialization.
     */
    private double latitude;
    private double longitude;
    private String address;

    /**
     * Returns null when the response had no address.
     */
    public String getAddress() {
        return address;
    }

    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }
}
