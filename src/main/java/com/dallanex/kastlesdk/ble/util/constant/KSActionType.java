/*
 * Action type codes held as interface int constants, numbered consecutively from NONE at 0 through
 * EMERGENCY at 8.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSActionType {

    int NONE = 0;

    int PRESENCE = 1;

    int FAST_SCAN = 2;

    int CHARACTERISTIC_WRITTEN = 3;

    int DOOR_OPENED = 4;

    int DOOR_ERROR = 5;

    int UPDATE_READER_LIST = 6;

    int VKK_PRESENCE = 7;

    int EMERGENCY = 8;
}
