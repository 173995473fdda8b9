package com.dallanex.kastlesdk.ble.util.constant;

import android.text.format.DateUtils;

/**
 * Delays in milliseconds, truncated to int.
 */
public interface KSTimersDelay {

    // For Low power Mode : Initial Scan
    int LOW_POWER_MODE_INITIAL_SCAN_DEFAULT_DELAY = (int) (3 * DateUtils.SECOND_IN_MILLIS);

    // For Readers
    int READER_SCAN_DEFAULT_DELAY = 0;
    /**
     * 1000 * 0.2 = 200 ms, the same as READER_PROCESS_TIME_INTERVAL.
     */
    int READER_PROCESS_DEFAULT_DELAY = (int) (DateUtils.SECOND_IN_MILLIS * 0.2);
    int READER_PROCESS_TIME_INTERVAL = 200; //ms
    int MARSHMALLOW_AND_BELOW_SCAN_TIME_INTERVAL = 2000;
    int NOUGAT_SCAN_TIME_INTERVAL = (int) (DateUtils.SECOND_IN_MILLIS * 8);

    // For Telmetia Locks
    int DEFAULT_TELMETIA_SCANNING_TIME_INTERVAL = 32000;    // 32 Seconds

    // For Android Version : below Nougat
    int GATT_CONNECTION_BELOW_NOUGAT_SCAN_DELAY = 3000; //ms
    /**
     * 200 * 16 = 3200 ms. This follows any change to READER_PROCESS_TIME_INTERVAL.
     */
    int GATT_CONNECTION_BELOW_NOUGAT_PROCESS_DELAY = (READER_PROCESS_TIME_INTERVAL * 16);    // 3.2s

    // For Android Version : Nouget and above
    int GATT_CONNECTION_NOUGAT_SCAN_DELAY = 6000; //ms
    /**
     * 6200 ms, so processing starts 200 ms after the scan delay ends.
     */
    int GATT_CONNECTION_NOUGAT_PROCESS_DELAY = GATT_CONNECTION_NOUGAT_SCAN_DELAY + 200;  //ms

    // For Disconnection
    int GATT_DISCONNECTED_SCAN_DELAY = 10;
    int GATT_DISCONNECTED_PROCESS_DELAY = 200; //200ms
}
