package com.dallanex.kastlesdk.ble.util.constant;

/**
 * Sequential codes 0 to 10 for scan or action states. They are not bit flags, so compare them with
 * ==.
 */
public interface KSRSSIState {

    /**
     * PRESENCE is 0 here but 1 in KSRSSIStatus, so values from the two sets cannot be mixed.
     */
    int PRESENCE = 0;
    int FAST_SCAN = 1;
    int ACTION = 2;
    int SURE_SHOT_ACTION = 3;
    int ALERT_ACTION = 4;
    int GARAGE_ACTION = 5;
    int WIRED_BEACON = 6;
    int VKK = 7;
    int APP_TAP_READER = 8;
    int APP_TAP_READER_WITH_PIN = 9;
    int APP_TAP_BIOMETRIC_READER = 10;
}
