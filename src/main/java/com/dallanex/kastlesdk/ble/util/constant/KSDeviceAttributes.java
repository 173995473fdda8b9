/*
 * Device attribute codes, with NONE as zero and the rest numbered 1 through 3.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSDeviceAttributes {
    int NONE = 0;
    int DEVICE_CALIBRATION = 0x01;
    int WAKE_LOCK_REQUIRED = 0x02;
    int USE_ANDROID_5_API = 0x03;
}
