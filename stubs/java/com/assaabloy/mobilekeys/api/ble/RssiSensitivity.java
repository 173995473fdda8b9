// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

/** Offset added to a reader's filtered RSSI: higher sensitivity opens from farther away. */
public enum RssiSensitivity {
    LOW(-5),
    NORMAL(0),
    HIGH(5);

    private final int value;

    RssiSensitivity(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
