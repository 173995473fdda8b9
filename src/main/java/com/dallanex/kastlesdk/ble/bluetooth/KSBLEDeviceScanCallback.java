/*
 * Declares the callback that receives each device a scanner reports.
 */
package com.dallanex.kastlesdk.ble.bluetooth;

import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

public interface KSBLEDeviceScanCallback {
    void onScanBLEDevice(KSBLEDevice device);
}
