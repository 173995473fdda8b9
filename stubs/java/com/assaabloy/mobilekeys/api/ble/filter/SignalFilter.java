// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble.filter;

/** Smooths a reader's RSSI samples. */
public interface SignalFilter {

    double filter(int rssi);
}
