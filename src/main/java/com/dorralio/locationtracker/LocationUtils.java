package com.dorralio.locationtracker;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationUtils {

    private LocationUtils() {
    }

    /** True when the GPS or the network provider is switched on. */
    public static boolean isLocationServicesOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as off. The passive provider is not considered.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The fixes a location update intent carries: a fused {@link LocationResult}, or the single
     * fix the platform location manager puts in {@link LocationManager#KEY_LOCATION_CHANGED}.
     */
    static List<Location> extractLocations(Intent intent) {
        if (LocationResult.hasResult(intent)) {
            // The fixes are copied into a new list that callers can keep or change.
            return new ArrayList<>(LocationResult.extractResult(intent).getLocations());
        }
        // Platform updates carry exactly one fix per intent.
        Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        // An intent with neither extra gives an empty list, which the receiver ignores.
        return location == null ? Collections.<Location>emptyList() : Collections.singletonList(location);
    }
}
