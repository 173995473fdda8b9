// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble.filter;

/**
 * Exponential moving average of the RSSI that forgets its history when no sample came in for
 * longer than the memory time.
 */
public class AmnesiacArmaSignalFilter implements SignalFilter {

    private final double weight;
    private final long memoryMillis;
    private double value;
    private long lastSample = Long.MIN_VALUE;

    public AmnesiacArmaSignalFilter(double weight, long memoryMillis) {
        this.weight = weight;
        this.memoryMillis = memoryMillis;
    }

    @Override
    public synchronized double filter(int rssi) {
        long now = System.currentTimeMillis();
        if (lastSample == Long.MIN_VALUE || now - lastSample > memoryMillis) {
            value = rssi;
        } else {
            value = weight * value + (1 - weight) * rssi;
        }
        lastSample = now;
        return value;
    }
}
