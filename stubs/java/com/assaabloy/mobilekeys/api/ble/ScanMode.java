// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

public enum ScanMode {
    OPTIMIZE_PERFORMANCE, OPTIMIZE_POWER_CONSUMPTION
}
