/*
 * Scan modes built from KSBLEDeviceType codes; the combined mode ORs both, 1 | 2 = 3.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSBLEScanningSupportMode {
    int SCAN_NONE = 0;
    int SCAN_DEVICE_DALLANEX = KSBLEDeviceType.BLE_DEVICE_DALLANEX;
    int SCAN_DEVICE_TELMETIA = KSBLEDeviceType.BLE_DEVICE_TELMETIA;
    int SCAN_DEVICE_DALLANEX_TELMETIA = SCAN_DEVICE_DALLANEX | SCAN_DEVICE_TELMETIA; //Dallanex + Telmetia
}
