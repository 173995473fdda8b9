// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

import app.ble.scan.DeviceProfileConfig;
import app.ble.scan.RssiTracker;

import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A reader found by scanning: its address, name and advertised profile, with the signal seen
 * from it. Subclasses of the SDK fill in the scan-specific views.
 */
public abstract class Reader {

    /** The latest scan of the reader. */
    public static final class Scan {
        private final int rssi;
        private final int rawRssi;
        private final long lastScanTime;
        private final Collection<Long> history;

        public Scan(int rssi, int rawRssi, long lastScanTime, Collection<Long> history) {
            this.rssi = rssi;
            this.rawRssi = rawRssi;
            this.lastScanTime = lastScanTime;
            this.history = history;
        }

        public int rssi() {
            return rssi;
        }

        public int rawRssi() {
            return rawRssi;
        }

        public long lastScanTime() {
            return lastScanTime;
        }

        public Collection<Long> history() {
            return history;
        }
    }

    private final String address;
    private final String name;
    protected final DeviceProfileConfig profile;
    private final RssiTracker tracker;
    private int rawRssi;
    private Movement movement = Movement.UNKNOWN;

    protected Reader(String address, String name, DeviceProfileConfig profile) {
        this(address, name, profile, null);
    }

    protected Reader(String address, String name, DeviceProfileConfig profile, SignalFilter signalFilter) {
        this.address = address;
        this.name = name;
        this.profile = profile;
        this.tracker = signalFilter == null ? new RssiTracker() : new RssiTracker(signalFilter);
    }

    public String address() {
        return address;
    }

    public String getName() {
        return name;
    }

    /** Adds one RSSI sample. */
    public void addScan(int rssi, long timestamp, RssiSensitivity sensitivity) {
        int previous = tracker.getFilteredRssi();
        rawRssi = rssi;
        tracker.addSample(rssi, timestamp, sensitivity);
        int now = tracker.getFilteredRssi();
        movement = now > previous ? Movement.APPROACHING : now < previous ? Movement.LEAVING : Movement.STATIONARY;
    }

    protected Scan latestScan() {
        return new Scan(tracker.getFilteredRssi(), rawRssi, tracker.getLastTimestamp(),
                new ArrayList<>(tracker.getHistory()));
    }

    protected Movement movement() {
        return movement;
    }

    public abstract Movement getMovement();

    public abstract long lastScanTimeStamp();

    public abstract int rawRssi();

    public abstract int rssi();

    public abstract Collection<Long> scanHistory();
}
