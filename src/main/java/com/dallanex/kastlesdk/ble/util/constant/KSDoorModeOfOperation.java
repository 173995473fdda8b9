/*
 * Door mode codes 0 through 10 with no NONE entry, so HANDS_FREE takes zero.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSDoorModeOfOperation {
    int HANDS_FREE = 0;
    int VKK = 1;
    int WAVE = 2;
    int APP_TAP = 3;
    int App_TAP_WITH_PIN = 4;
    int APP_TAP_BIOMETRIC = 5;
    int REMOTE_UNLOCK = 6;
    int ELEVATOR = 7;
    int LEQ = 8;
    int TURNS_TILE = 9;
    int AUTOMATIC = 10;
}
