// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

/** RSSI thresholds a reader advertises for its opening kinds. */
public class RssiConfiguration {

    private final int proximityThreshold;
    private final int seamlessThreshold;

    public RssiConfiguration(int proximityThreshold, int seamlessThreshold) {
        this.proximityThreshold = proximityThreshold;
        this.seamlessThreshold = seamlessThreshold;
    }

    public int getProximityThreshold() {
        return proximityThreshold;
    }

    public int getSeamlessThreshold() {
        return seamlessThreshold;
    }
}
