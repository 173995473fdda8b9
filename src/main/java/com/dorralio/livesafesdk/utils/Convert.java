/*
 * Converts between Android Location, the SDK's LatLng and one-line address text. toLatLng and
 * toOneLine reject null input through Validate, and toOneLine joins the non-empty address parts
 * with the two safeAppend helpers.
 */
package com.dorralio.livesafesdk.utils;

import android.location.Address;
import android.location.Location;
import android.text.TextUtils;

import com.dorralio.livesafesdk.location.LatLng;

public final class Convert {

    public static LatLng toLatLng(Location location) {
        Validate.notNull(location, "location");
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static Location toLocation(LatLng latLng) {
        // The provider name is empty because only the coordinates are carried over; altitude,
        // accuracy and time stay unset.
        Location location = new Location("");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    /**
     * Joins the first address line, locality and admin area: "1 Main St", "Springfield" and "IL"
     * give "1 Main St, Springfield, IL". A null or empty first line or locality is skipped
     * together with its separator.
     */
    public static String toOneLine(Address address) {
        Validate.notNull(address, "address");
        StringBuilder addressBuilder = new StringBuilder();
        safeAppend(addressBuilder, address.getAddressLine(0), ", ");
        safeAppend(addressBuilder, address.getLocality(), ", ");
        safeAppend(addressBuilder, address.getAdminArea());
        return addressBuilder.toString();
    }

    private static void safeAppend(StringBuilder builder, String text, String appendText) {
        if (!TextUtils.isEmpty(text)) {
            builder.append(text).append(appendText);
        }
    }

    private static void safeAppend(StringBuilder builder, String text) {
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
    }

}
