/*
 * Supplies the Handler that scanners run on; it can return null.
 */
package com.dallanex.kastlesdk.ble.bluetooth;

import android.os.Handler;

public interface KSBLEScannerHandler {
    Handler getHandler();
}
