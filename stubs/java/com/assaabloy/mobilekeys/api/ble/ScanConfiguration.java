// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import java.util.Collections;
import java.util.Map;

/** How scanning runs: the root opening trigger, BLE roles and the lock service UUIDs. */
public class ScanConfiguration {

    private final OpeningTrigger rootOpeningTrigger;
    private final BluetoothMode bluetoothMode;
    private final boolean allowBackgroundScanning;
    private final Map<Integer, UuidPair> lockServiceCodeUuids;

    public ScanConfiguration(OpeningTrigger rootOpeningTrigger, BluetoothMode bluetoothMode,
                             boolean allowBackgroundScanning, Map<Integer, UuidPair> lockServiceCodeUuids) {
        this.rootOpeningTrigger = rootOpeningTrigger;
        this.bluetoothMode = bluetoothMode;
        this.allowBackgroundScanning = allowBackgroundScanning;
        this.lockServiceCodeUuids = lockServiceCodeUuids == null
                ? Collections.<Integer, UuidPair>emptyMap() : lockServiceCodeUuids;
    }

    public OpeningTrigger getRootOpeningTrigger() {
        return rootOpeningTrigger;
    }

    public BluetoothMode bluetoothMode() {
        return bluetoothMode;
    }

    public boolean allowBackgroundScanning() {
        return allowBackgroundScanning;
    }

    public Map<Integer, UuidPair> lockServiceCodeUuids() {
        return lockServiceCodeUuids;
    }
}
