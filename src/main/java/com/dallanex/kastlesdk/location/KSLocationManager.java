package com.dallanex.kastlesdk.location;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logging.KSLogger;

/**
 * This class controls the user location related tasks
 */
public class KSLocationManager {
    private KSLocationCallback listener;
    private final String logTag = KSLocationManager.class.getCanonicalName();
    private FusedLocationProviderClient locationClient;
    private boolean requestingUpdates;

    /**
     * On the first non-null result this re-reads the last location, which should now be cached,
     * and then stops updates, so at most one fix is delivered per request.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult != null) {
                // This runs before stopLocationUpdates, so if the cached location is still null,
                // updates are started again and requestingUpdates is set to true once more.
                requestLastLocation();
                stopLocationUpdates();
            }
        }
    };

    /**
     * This will initialize the {@link KSLocationManager} class with the listener
     *
     * @param locationListener the listener to be used
     */
    public KSLocationManager(KSLocationCallback locationListener) {
        // The listener is used without a null check, so a null here throws when a location
        // arrives.
        this.listener = locationListener;
    }

    /**
     * This will initialize the fused location provider client
     */
    public void initLocationClient() {
        if (locationClient == null) {
            // This is created lazily, once, from the SDK's application context; later calls reuse
            // the same client.
            locationClient = LocationServices.getFusedLocationProviderClient(DallanexManager.getInstance().getAppContext());
        }
    }

    /**
     * This method calls the fused location provider client to get the last location
     * If the client is unable to get the last location then the location updates are requested
     */
    public void requestLastLocation() {
        initLocationClient();
        if (locationClient != null) {
            try {
                // The result arrives asynchronously, so this method returns before the listener is
                // called. Failures of the task are not observed.
                locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        handleLastLocation(location);
                    }

                    public void handleLastLocation(Location location) {
                        if (location != null) {
                            listener.onLocationUpdate(location);
                        } else {
                            // The flag is set after the request, so removal is possible only once
                            // the request has been issued.
                            startLocationUpdates();
                            requestingUpdates = true;
                        }
                    }
                });
            } catch (SecurityException e) {
                // This catch only covers throws at call time; there is no clazz, so the log line
                // carries only the tag.
                KSLogger.exception(null, logTag, e);
            }
        }
    }

    /**
     * This method requests for periodic updates of location with the {@link LocationCallback}
     */
    private void startLocationUpdates() {
        LocationRequest latLonLocationRequest = LocationRequest.create();
        // Asks for an update every 1000 ms and accepts them as often as every 500 ms; the callback
        // stops updates after the first non-null result.
        latLonLocationRequest.setInterval(1000);
        latLonLocationRequest.setFastestInterval(500);
        latLonLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        try {
            // Results are delivered on the main looper, so the callback and listener run on the UI
            // thread.
            locationClient.requestLocationUpdates(latLonLocationRequest, locationCallback, Looper.getMainLooper());
        } catch (SecurityException e) {
            KSLogger.exception(null, logTag, e);
        }
    }

    /**
     * This method stops the request for the periodic location update
     */
    public void stopLocationUpdates() {
        // This does nothing unless updates were started here, so repeated calls are harmless.
        if (requestingUpdates) {
            if (locationClient != null) {
                locationClient.removeLocationUpdates(locationCallback);
                requestingUpdates = false;
            }
        }
    }
}
