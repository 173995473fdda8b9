/*
 * Distinct int request codes 0 to 5; a new code must not reuse an existing value.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSPermissionRequestCode {

    int MAIN = 0;
    int REMOTE_UNLOCK = 1;
    int CONTACT = 2;
    int EMERGENCY_INITIATED = 3;
    int LIVE_FRAGMENT = 4;
    int START_DIALER = 5;
}
