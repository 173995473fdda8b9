package com.norvevik.mobileaccesscore;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.HashMap;

/**
 * Requests location updates from the fused provider at a rate that suits the app state and hands
 * each fix to the registered observers. lock starts updates for a mode, unlock and close stop them.
 */
class LocationService implements AccessActions {
    enum LocationMode {
        FOREGROUND,
        BACKGROUND,
        BACKGROUND_IN_GEOFENCE
    }

    interface LocationObserver {
        void onLocation(TitaniumGeolocation geolocation);
    }

    private final Context context;
    private final HashMap<String, LocationObserver> observers = new HashMap<>();
    private final LocationUpdateCallback callback = new LocationUpdateCallback(this);
    private FusedLocationProviderClient client;
    private LocationMode mode;
    TitaniumGeolocation lastLocation;

    LocationService(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void lock(Context context, LocationMode mode) {
        // Asking again for the current mode while a client exists does nothing, so callers may
        // call lock repeatedly.
        if (mode == this.mode && client != null) {
            return;
        }
        OpenpathLogging.v("location mode " + mode);
        this.mode = mode;
        LocationRequest request = LocationRequest.create();
        // Foreground asks for high accuracy every 10 s, inside a geofence balanced power every 60
        // s, and otherwise low power every 5 minutes.
        switch (mode) {
            case FOREGROUND:
                request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(10000);
                break;
            case BACKGROUND_IN_GEOFENCE:
                request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).setInterval(60000);
                break;
            default:
                request.setPriority(LocationRequest.PRIORITY_LOW_POWER).setInterval(300000);
                break;
        }
        try {
            if (client == null) {
                // The client is created once, from the context passed to lock, and kept across
                // unlock.
                client = LocationServices.getFusedLocationProviderClient(context);
            }
            // Fixes are delivered on the main looper, always through the same callback object.
            client.requestLocationUpdates(request, callback, Looper.getMainLooper());
        } catch (SecurityException e) {
            OpenpathLogging.e("no location permission", e);
        } catch (RuntimeException e) {
            OpenpathLogging.e("location updates unavailable", e);
        }
    }

    @Override
    public void unlock(Context context, LocationMode mode) {
        if (client != null) {
            client.removeLocationUpdates(callback);
        }
        // Clearing the mode makes the next lock request updates again, even for the same mode.
        this.mode = null;
    }

    @Override
    public void sendCommand(String tag, LocationObserver observer) {
        // A tag that is already registered has its observer replaced.
        observers.put(tag, observer);
    }

    @Override
    public void close() {
        unlock(context, mode);
        observers.clear();
    }

    void handleLocationUpdate(Location location) {
        OpenpathLogging.v("location " + location.getLatitude() + "," + location.getLongitude() + " +-" + location.getAccuracy());
    }

    void notifyObservers() {
        // Observers get lastLocation as it stands, which is null until a fix has been stored.
        for (LocationObserver observer : observers.values()) {
            observer.onLocation(lastLocation);
        }
    }
}
