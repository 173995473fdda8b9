package com.dallanex.kastlesdk.location;

import android.location.Location;

/**
 * This callback will be used by the {@link KSLocationManager} class whenever
 * {@link KSLocationManager#requestLastLocation()} is called
 */
public interface KSLocationCallback {
    /**
     * Called with a non-null location only; a null last location starts updates instead of
     * reaching this callback.
     */
    void onLocationUpdate(Location location);
}
