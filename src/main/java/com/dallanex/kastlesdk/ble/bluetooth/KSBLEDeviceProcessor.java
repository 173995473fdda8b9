/*
 * Declares one callback that takes a single scanned device to process.
 */
package com.dallanex.kastlesdk.ble.bluetooth;

import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

public interface KSBLEDeviceProcessor {
    void process(KSBLEDevice device);
}
