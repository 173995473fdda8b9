/*
 * Door action type codes 0 through 7 with NONE as zero; the numbers differ from like-named
 * KSDoorModeOfOperation entries.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSDoorActionType {

    int NONE = 0;
    int LEQ = 1;
    int VKK = 2;
    int ELEVATOR = 3;
    int HANDS_FREE = 4;
    int APP_TAP_READER = 5;
    int APP_TAP_READER_WITH_PIN = 6;
    int APP_TAP_BIOMETRIC_READER = 7;
}
