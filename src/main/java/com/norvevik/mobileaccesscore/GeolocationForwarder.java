/*
 * Stores each location update on GeofenceManager and runs a geofence check at once, on the thread
 * that delivers the update.
 */
package com.norvevik.mobileaccesscore;

class GeolocationForwarder implements LocationService.LocationObserver {
    final GeofenceManager manager;

    GeolocationForwarder(GeofenceManager owner) {
        this.manager = owner;
    }

    @Override
    public void onLocation(TitaniumGeolocation geolocation) {
        this.manager.lastLocation = geolocation;
        this.manager.checkGeofences();
    }
}
