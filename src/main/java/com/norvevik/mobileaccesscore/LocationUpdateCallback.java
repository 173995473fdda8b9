/*
 * Forwards each Play services location result to LocationService: stores it wrapped as
 * lastLocation, passes the raw location to handleLocationUpdate, then notifies observers, so
 * observers reading lastLocation see the new fix.
 */
package com.norvevik.mobileaccesscore;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class LocationUpdateCallback extends LocationCallback {
    final LocationService geolocationManager;

    LocationUpdateCallback(LocationService geolocationManager) {
        this.geolocationManager = geolocationManager;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        OpenpathLogging.d("received update");

        geolocationManager.lastLocation = new TitaniumGeolocation(locationResult.getLastLocation());
        geolocationManager.handleLocationUpdate(locationResult.getLastLocation());

        geolocationManager.notifyObservers();
    }
}
