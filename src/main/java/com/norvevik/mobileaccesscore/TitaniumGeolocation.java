package com.norvevik.mobileaccesscore;

import android.location.Location;

/**
 * One location fix as the SDK keeps it.
 */
class TitaniumGeolocation {
    final Location location;
    final double latitude;
    final double longitude;
    final float accuracy;
    final long time;

    TitaniumGeolocation(Location location) {
        // The numeric fields are read once here; the Location object itself is kept by reference.
        this.location = location;
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.accuracy = location.getAccuracy();
        this.time = location.getTime();
    }
}
