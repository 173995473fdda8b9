// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

/** A BLE device seen during scanning. */
public abstract class Device {

    private final String manufacturer;
    private final String address;

    protected Device(String manufacturer, String address) {
        this.manufacturer = manufacturer;
        this.address = address;
    }

    public String address() {
        return address;
    }

    public String manufacturer() {
        return manufacturer;
    }
}
