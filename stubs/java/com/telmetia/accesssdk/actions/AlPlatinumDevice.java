// Stand-in for the offline-lock SDK's com.telmetia.accesssdk.actions.AlPlatinumDevice (not served by any registry).
package com.telmetia.accesssdk.actions;

import com.telmetia.accesssdk.interfaces.IAlAccessDevice;
import com.telmetia.core.TelmetiaBleDevice;

/**
 * A Platinum (BLE) lock: wraps the BLE device seen in the scan.
 */
public class AlPlatinumDevice implements IAlAccessDevice {
    private final TelmetiaBleDevice currentDevice;

    public AlPlatinumDevice(TelmetiaBleDevice currentDevice) {
        this.currentDevice = currentDevice;
    }

    public TelmetiaBleDevice getCurrentDevice() {
        return currentDevice;
    }
}
