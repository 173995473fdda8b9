package app.ble.scan;

public interface TrackedDevice {
    /**
     * The RSSI tracker kept for this device.
     */
    RssiTracker getRssiFilter();
}
