package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Tells whether the cloud unlock path can be used (the device is online) and samples the accuracy
 * of the location fixes that cloud requests can carry.
 */
class CloudClient implements Sampler {
    private final Context context;
    private final ArrayList<Double> samples = new ArrayList<>();
    private boolean started;
    /**
     * Fixes that arrive while not started are dropped, so the samples only hold fixes taken
     * between start() and close().
     */
    private final LocationService.LocationObserver observer = geolocation -> {
        if (started) {
            // Every access to the list locks on it, so adding, copying and clearing never
            // interleave.
            synchronized (samples) {
                samples.add((double) geolocation.accuracy);
            }
        }
    };

    CloudClient(Context context) {
        this.context = context;
    }

    boolean isRemoteUnlockAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    void clear() {
        synchronized (samples) {
            samples.clear();
        }
    }

    @Override
    public String formatValue(double value) {
        // Locale.US keeps the dot as the decimal separator whatever the device locale; 12.34 gives
        // "12.3".
        return String.format(Locale.US, "%.1f", value);
    }

    @Override
    public ArrayList<Double> getSamples() {
        synchronized (samples) {
            // Returns a copy, so callers can iterate over it while new fixes keep arriving.
            return new ArrayList<>(samples);
        }
    }

    @Override
    public LocationService.LocationObserver getState() {
        return observer;
    }

    @Override
    public void close() {
        // Sampling is turned off before the list is emptied, so later fixes are not added back.
        started = false;
        clear();
    }

    @Override
    public String getTag() {
        return "cloud";
    }

    @Override
    public void start() {
        started = true;
    }
}
