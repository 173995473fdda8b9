// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

/** Which BLE roles the scanning runs in. */
public enum BluetoothMode {
    CENTRAL(true, false),
    PERIPHERAL(false, true),
    DUAL(true, true);

    private final boolean central;
    private final boolean peripheral;

    BluetoothMode(boolean central, boolean peripheral) {
        this.central = central;
        this.peripheral = peripheral;
    }

    public boolean getCentral() {
        return central;
    }

    public boolean getPeripheral() {
        return peripheral;
    }
}
