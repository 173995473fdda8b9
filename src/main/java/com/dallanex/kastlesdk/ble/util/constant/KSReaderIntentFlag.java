/*
 * Sequential intent codes 0 to 5. They are values, not bits, so compare them with ==.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSReaderIntentFlag {

    int PRESENCE = 0;
    int DOOR_OPEN = 1;
    int ALERT_DELAYED = 2;
    int ALERT_URGENT = 3;
    int ALERT_CANCEL = 4;
    int INTENT = 5;
}
