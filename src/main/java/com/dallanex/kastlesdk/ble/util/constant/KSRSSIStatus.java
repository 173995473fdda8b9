package com.dallanex.kastlesdk.ble.util.constant;

/**
 * Sequential status codes 0 to 4, with NONE as 0 for no RSSI level.
 */
public interface KSRSSIStatus {

    int NONE = 0;
    int PRESENCE = 1;
    int FAST_SCAN = 2;
    int ACTION = 3;
    int SURE_SHOT = 4;
}
