package com.dorralio.livesafesdk.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Location reads as observables, from the platform location manager.
 */
public final class LocationObservable {

    private LocationObservable() {
    }

    /**
     * Emits the newest last-known fix over all enabled providers, or errors when there is none or
     * location permission is missing.
     */
    public static Observable<Location> lastKnow(final Context context) {
        // No scheduler is set, so the read runs on the subscribing thread while subscribe is being
        // called.
        return Observable.fromCallable(new Callable<Location>() {
            // Without location permission, getLastKnownLocation throws SecurityException, which
            // arrives as onError.
            @SuppressLint("MissingPermission")
            @Override
            public Location call() {
                LocationManager manager = (LocationManager) context.getApplicationContext()
                        .getSystemService(Context.LOCATION_SERVICE);
                Location best = null;
                // true restricts this to enabled providers, so a disabled provider's older fix is
                // never used.
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    // The newest fix wins, not the most accurate one. A 5 s old network fix beats
                    // a 60 s old GPS fix.
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                }
                if (best == null) {
                    throw new IllegalStateException("no known location");
                }
                return best;
            }
        });
    }
}
