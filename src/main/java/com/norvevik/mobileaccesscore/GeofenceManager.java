package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watches the user's geofences. Each location fix is kept, and every three minutes (and on each
 * fix) the manager checks whether the device is inside one of the fences stored for the user, as a
 * JSON array of {latitude, longitude, radius} under "geofences" in the user's preferences. Entering
 * or leaving is reported to the callback.
 */
class GeofenceManager {
    abstract static class GeofenceCallback {
        abstract void onStartRequested();

        abstract void onStopRequested();
    }

    private final Context context;
    final Handler handler;
    private final GeofenceCallback callback;
    private final LocationService.LocationObserver geolocationListener = new GeolocationForwarder(this);
    final Runnable locationRunnable = new GeofenceThread(this);
    volatile boolean running;
    Thread thread;
    TitaniumGeolocation lastLocation;
    private String userOpal;
    /**
     * This is null until the first check, so the first result is always reported, inside or
     * outside.
     */
    private Boolean inside;

    GeofenceManager(Context context, Handler handler, GeofenceCallback callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
    }

    String getTag() {
        return "geofence";
    }

    LocationService.LocationObserver getGeolocationListener() {
        return geolocationListener;
    }

    Location getLocation() {
        return lastLocation != null ? lastLocation.location : null;
    }

    /**
     * The user is replaced on every call, but a thread is only started when not already running.
     */
    void start(String userOpal) {
        this.userOpal = userOpal;
        if (!running) {
            running = true;
            thread = new Thread(locationRunnable);
            thread.start();
        }
    }

    void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    void clear() {
        // Resetting inside makes the next check report again even if the state has not changed.
        lastLocation = null;
        inside = null;
    }

    void clearGeofences(String opal) {
        // This is the same per-user preferences file that checkGeofences reads.
        context.getSharedPreferences(OpenpathForegroundService.prefsName + "-" + opal, Context.MODE_PRIVATE)
                .edit().remove("geofences").apply();
    }

    /**
     * Compares the last fix with the stored fences and reports a change of inside/outside.
     */
    void checkGeofences() {
        // With no fix yet or no user there is nothing to compare, and the state stays as it is.
        if (lastLocation == null || userOpal == null) {
            return;
        }
        String stored = context.getSharedPreferences(OpenpathForegroundService.prefsName + "-" + userOpal, Context.MODE_PRIVATE)
                .getString("geofences", null);
        if (stored == null) {
            // With no fences stored, nothing is reported and the state stays as it is.
            return;
        }
        boolean nowInside = false;
        try {
            JSONArray fences = new JSONArray(stored);
            // Being inside any one fence counts as inside.
            for (int i = 0; i < fences.length(); i++) {
                JSONObject fence = fences.getJSONObject(i);
                float[] distance = new float[1];
                Location.distanceBetween(lastLocation.latitude, lastLocation.longitude,
                        fence.getDouble("latitude"), fence.getDouble("longitude"), distance);
                // distanceBetween gives meters, so radius is compared as meters. A fix exactly on
                // the edge counts as inside.
                if (distance[0] <= fence.getDouble("radius")) {
                    nowInside = true;
                }
            }
        } catch (JSONException e) {
            OpenpathLogging.e("bad geofences", e);
            // Malformed stored fences leave the previous state unchanged and nothing is reported.
            return;
        }
        if (inside == null || inside != nowInside) {
            inside = nowInside;
            if (nowInside) {
                callback.onStartRequested();
            } else {
                callback.onStopRequested();
            }
        }
    }
}
