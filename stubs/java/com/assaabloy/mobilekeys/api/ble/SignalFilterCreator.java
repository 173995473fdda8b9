// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

/** Makes the RSSI filter for each reader found. */
public interface SignalFilterCreator {

    SignalFilter createFilter(String readerAddress);
}
