// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

public enum OpeningStatus {
    SUCCESS, BUSY, REJECTED, TIMED_OUT, READER_FAILURE, READER_ANTI_PASSBACK, BLUETOOTH_COMMUNICATION_FAILED
}
