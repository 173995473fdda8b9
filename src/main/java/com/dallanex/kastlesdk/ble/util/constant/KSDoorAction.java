/*
 * Door action codes numbered 0 through 7, with NONE as zero.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSDoorAction {
    int NONE = 0;
    int PRESENCE = 1;
    int DOOR_CREDENTIAL = 2;
    int ALERT = 3;
    int INTENT = 4;
    int ALERT_DELAYED = 5;
    int ALERT_URGENT = 6;
    int ALERT_CANCEL = 7;
}
