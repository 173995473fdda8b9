package com.dallanex.kastlesdk.ble.util.constant;

/**
 * Three reminder choices numbered 0 to 2.
 */
public interface KSReminderPopUp {

    int ONE_HOUR = 0;
    int TOMORROW = 1;
    int NEXT_WEEK = 2;
}
