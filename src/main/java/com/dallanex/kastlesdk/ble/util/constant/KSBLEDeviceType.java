/*
 * Device type codes 1 and 2, reused as bits by KSBLEScanningSupportMode.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSBLEDeviceType {
    int BLE_DEVICE_DALLANEX = 1;
    int BLE_DEVICE_TELMETIA = 2;
}
