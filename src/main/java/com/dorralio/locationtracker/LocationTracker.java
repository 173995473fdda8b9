package com.dorralio.locationtracker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.dorralio.locationtracker.state.ActiveState;
import com.dorralio.locationtracker.state.DeadState;
import com.dorralio.locationtracker.state.PassiveState;
import com.dorralio.locationtracker.state.TrackingState;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Runs the device's location updates in one of three modes: passive (low power, batched), active
 * (high accuracy, while an emergency tip is tracked) or dead. Updates go to a PendingIntent,
 * through the fused provider when Google Play services is there, else through the platform
 * location manager.
 */
public final class LocationTracker {

    private static final String TAG = LocationTracker.class.getSimpleName();
    /**
     * There is one instance per process. It holds the application context, so no activity is kept
     * alive.
     */
    private static LocationTracker instance;

    private final Context context;
    /**
     * A new process starts in DeadState here. The mode stored in prefs is not read back into this
     * field.
     */
    private TrackingState state = new DeadState();

    private LocationTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationTracker getInstance(Context context) {
        if (instance == null) {
            instance = new LocationTracker(context);
        }
        return instance;
    }

    /** @throws IllegalStateException when location permission is not granted */
    public void startPassiveTracking(PendingIntent pendingIntent) {
        start(new PassiveState(), pendingIntent);
    }

    /** @throws IllegalStateException when location permission is not granted */
    public void startActiveTracking(PendingIntent pendingIntent) {
        start(new ActiveState(), pendingIntent);
    }

    /** Ends active tracking and falls back to passive tracking on the same PendingIntent. */
    public void stopActiveTracking() {
        PendingIntent pendingIntent = state.getPendingIntent();
        // Only ACTIVE with a known intent falls back to passive. Any other state, or a permission
        // lost since, stops everything.
        if (state.getRequestType() == RequestingType.ACTIVE && pendingIntent != null) {
            try {
                start(new PassiveState(), pendingIntent);
                return;
            } catch (IllegalStateException e) {
                Log.d(TAG, "passive tracking not restarted", e);
            }
        }
        killTracking();
    }

    /** Stops all updates. */
    public void killTracking() {
        removeUpdates(state.getPendingIntent());
        // Prefs are set to DEAD as well, so the receiver sends nothing for updates still on their
        // way.
        state = new DeadState();
        LocationRequestHelper.setRequestingType(context, RequestingType.DEAD);
    }

    private void start(TrackingState next, PendingIntent pendingIntent) {
        // Either fine or coarse permission is enough. This check is what the MissingPermission
        // suppressions below rely on.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            throw new IllegalStateException("location permission not granted");
        }
        // The old registration is removed first, so a different intent from the previous mode
        // stops receiving updates.
        removeUpdates(state.getPendingIntent());
        next.setPendingIntent(pendingIntent);
        requestUpdates(next.getLocationRequest(), pendingIntent);
        // State and prefs change only after the request is made. A throw above leaves both as they
        // were.
        state = next;
        LocationRequestHelper.setRequestingType(context, next.getRequestType());
    }

    @SuppressLint("MissingPermission")
    private void requestUpdates(final LocationRequest request, final PendingIntent pendingIntent) {
        if (isPlayServicesAvailable()) {
            // The fused request completes asynchronously. Its failure falls back to the location
            // manager after start has already returned.
            fusedClient().requestLocationUpdates(request, pendingIntent)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.d(TAG, "fused updates failed, using the location manager", e);
                            requestPlatformUpdates(request, pendingIntent);
                        }
                    });
        } else {
            requestPlatformUpdates(request, pendingIntent);
        }
    }

    @SuppressLint("MissingPermission")
    private void requestPlatformUpdates(LocationRequest request, PendingIntent pendingIntent) {
        LocationManager manager = locationManager();
        // HIGH_ACCURACY maps to GPS and everything else to network. If that provider is off, GPS
        // is tried next, then PASSIVE, which only receives fixes that others request.
        String provider = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!manager.isProviderEnabled(provider)) {
            provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    ? LocationManager.GPS_PROVIDER : LocationManager.PASSIVE_PROVIDER;
        }
        // Only the interval (ms) and the smallest displacement (metres) carry over to this path.
        // Other LocationRequest settings are not applied.
        manager.requestLocationUpdates(provider, request.getInterval(),
                request.getSmallestDisplacement(), pendingIntent);
    }

    private void removeUpdates(PendingIntent pendingIntent) {
        // A null intent means nothing is registered, as in DeadState.
        if (pendingIntent == null) {
            return;
        }
        // The intent is removed from both providers, because the fallback may have registered it
        // with the location manager even when Play services is present.
        if (isPlayServicesAvailable()) {
            fusedClient().removeLocationUpdates(pendingIntent);
        }
        locationManager().removeUpdates(pendingIntent);
    }

    private boolean isPlayServicesAvailable() {
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                    == ConnectionResult.SUCCESS;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private FusedLocationProviderClient fusedClient() {
        return LocationServices.getFusedLocationProviderClient(context);
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
