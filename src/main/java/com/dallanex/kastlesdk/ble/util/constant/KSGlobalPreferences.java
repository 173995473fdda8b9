/*
 * Preference keys: NONE is zero, then 1 through 8, 11, 13, 14 and 15; 9, 10 and 12 are not used
 * here.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSGlobalPreferences {

    int NONE = 0;
    int SOUND = 1;
    int NOTIFICATION = 2;
    int VIBRATE = 3;
    int GLOBAL_SENSITIVITY = 4;

    int OFFICE_START_HOUR = 5;
    int OFFICE_END_HOUR = 6;

    int OFFICE_WORK_DAYS = 7;
    int BACKGROUND_REFRESH_ON = 8;

    int LOW_POWER_MODE = 11;
    int FOREGROUND_MODE = 13;

    int FAVORITE_DOOR = 14;
    int RECENT_DOOR = 15;

}
