/*
 * Immutable Reader snapshot whose signal strengths, last scan time, movement and scan history are
 * fixed at construction, so its getters return the same values however the live reader changes
 * afterwards.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.ble.Movement;
import com.assaabloy.mobilekeys.api.ble.Reader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class ScanResultReader extends Reader {

    private final int rssiValue;
    private final int rawRssiValue;
    private final long lastScanTime;
    private final Movement movement;
    private final Collection<Long> history;

    public ScanResultReader(int rssi, int rawRssi, long lastScanTime, String address, String name, DeviceProfileConfig profile, Movement movement, Collection<Long> history) {
        super(address, name, profile);
        this.rssiValue = rssi;
        this.rawRssiValue = rawRssi;
        this.lastScanTime = lastScanTime;
        this.movement = movement;
        // Copies the history into a new list and wraps it read-only, so later changes to the
        // caller's collection are not seen and callers cannot modify it; a null history throws
        // NullPointerException.
        this.history = Collections.unmodifiableCollection(new ArrayList<>(history));
    }

    @Override
    public Movement getMovement() {
        return movement;
    }

    @Override
    public long lastScanTimeStamp() {
        return lastScanTime;
    }

    @Override
    public int rawRssi() {
        return rawRssiValue;
    }

    @Override
    public int rssi() {
        return rssiValue;
    }

    @Override
    public Collection<Long> scanHistory() {
        return history;
    }
}
