// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

/** Report of one BLE opening session. */
public class BleSessionReport {

    public enum TIMEOUT_TYPE {
        READER_APDU, READER_FRAGMENT, READER_BLE
    }

    private final OpeningTriggerAction action;

    public BleSessionReport(OpeningTriggerAction action) {
        this.action = action;
    }

    public OpeningTriggerAction getAction() {
        return action;
    }
}
