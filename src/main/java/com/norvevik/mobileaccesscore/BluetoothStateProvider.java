/*
 * Answers whether Bluetooth is on and whether scanning may start.
 */
package com.norvevik.mobileaccesscore;

interface BluetoothStateProvider {
    boolean isBluetoothEnabled();

    boolean isScanningAllowed();
}
