/*
 * Shared BLE SDK constants held in one interface as implicit public static final fields. They
 * cover GATT service and characteristic UUID strings, date-format patterns, notification channels
 * and ids, timings in milliseconds, RSSI thresholds, calibration factors and failure limits. Many
 * timings derive from TIME_ONE_SECOND_IN_MILLISECONDS, so changing it rescales them.
 */
package com.dallanex.kastlesdk.ble.util.constant;

import android.os.Build;

public interface KSBLEConstants {
    //application related constants

    String UTC_TIMEZONE = "UTC";
    String GATT_SERVICE_UUID = "ee1c7c8d-53fe-423d-a711-02cc30e089b1";
    String GATT_CREDENTIALS_CHARACTERISTIC_UUID = "cc032550-559e-4556-9799-67010c15f562";
    String GATT_DOOR_STATE_CHARACTERISTIC_UUID = "dc8df3ae-a90e-43dd-a926-dae051a807f3";
    String ENCRYPTION_ALGORITHM = "AES";
    String KS_BLE_HEARTBEAT_KEY_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.S";
    String KS_BLE_HEARTBEAT_REQUEST_DATE_FORMAT = "MM/dd/yyyy'T'HH:mm:ss";
    String KS_BLE_READER_KEY_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    String SIMPLE_DATE_FORMAT = "dd/MM/yyyy";
    String NOTIFICATION_CHANNEL_ID = "com.dallanex.kastlesdk.ble_notification_id";
    String NOTIFICATION_CHANNEL_NAME = "com.dallanex.kastlesdk.ble_notification";
    String NOTIFICATION_SERVICE_CHANNEL_ID = "com.dallanex.kastlesdk.ble_solution_service_notification_id";
    String NOTIFICATION_SERVICE_CHANNEL_NAME = "com.dallanex.kastlesdk.ble_solution_service_notification_name";

    String SHARE_PDF_MAIL_URI_TYPE = "mailto:";
    String SEPARATOR_HYPHEN = "-";
    String SEPARATOR_COMMA = ",";
    String BLANK_STRING = "";

    int TIME_ONE_SECOND_IN_MILLISECONDS = 1000;
    /**
     * These evaluate to 2000, 3000, 4000, 5000, 7000, 10000 and 120000 milliseconds.
     */
    int TIME_TWO_SECOND_IN_MILLISECONDS = TIME_ONE_SECOND_IN_MILLISECONDS * 2;
    int TIME_THREE_SECOND_IN_MILLISECONDS = TIME_ONE_SECOND_IN_MILLISECONDS * 3;
    int TIME_FOUR_SECOND_IN_MILLISECONDS = TIME_ONE_SECOND_IN_MILLISECONDS * 4;
    int TIME_FIVE_SECOND_IN_MILLISECONDS = TIME_ONE_SECOND_IN_MILLISECONDS * 5;
    int TIME_SEVEN_SECOND_IN_MILLISECONDS = TIME_ONE_SECOND_IN_MILLISECONDS * 7;
    int TIME_TEN_SECOND_IN_MILLISECONDS = TIME_ONE_SECOND_IN_MILLISECONDS * 10;
    int TIME_ONE_HUNDRED_TWENTY_SECOND_IN_MILLISECONDS = TIME_ONE_SECOND_IN_MILLISECONDS * 120;

    int SCAN_START_WAIT_IF_READER_DISCONNECTED = 200;
    int SCAN_START_WAIT_IF_READER_CONNECTED = 600;
    /**
     * Picked once, when the interface is initialized, from the running OS: 7000 ms above M (API
     * 23) and 4000 ms on M and below.
     */
    int DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS = Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? (TIME_ONE_SECOND_IN_MILLISECONDS * 7) : (TIME_ONE_SECOND_IN_MILLISECONDS * 4);
    /**
     * Evaluates to 30000, three times the ten-second value.
     */
    int DOOR_PROCESS_PRESENCE_WAIT_TIME_IN_SECOND = TIME_TEN_SECOND_IN_MILLISECONDS * 3;
    /**
     * Computed in int arithmetic as 604800000, which stays below the int limit of 2147483647, and
     * then widened to long.
     */
    long SEVEN_DAYS_MILLISECOND = 1000 * 60 * 60 * 24 * 7;

    int RSSI_VALUE_IGNORABLE_SCREEN_ON = -100;
    int RSSI_VALUE_IGNORABLE_SCREEN_OFF = -90;
    int VIBRATION_DURATION = 500;

    String INTENT_ACTION_STOP_BLE_SERVICE = "com.dallanex.kastlesdk.intent_action_stop_ble_service";

    String KS_READER_PROCESSING_TAG = "Reader - Processing";

    String DEVICE_PIXEL = "pixel";
    String MANUFACTURER_NAME_SAMSUNG = "samsung";
    int DEVICE_CALIBRATION_POCKET_FACTOR = -3;
    int ANDROID_CALIBRATION_CALL_FACTOR = -5;
    int ANDROID_KITKAT_CALIBRATION_MAX_FACTOR = -8;
    int APP_SERVER_CALIBRATION_FACTOR = -3;

    String DALLANEX_ENABLED_SDK_ERROR_MESSAGE = "You are not enabled for Dallanex services.";

    int KS_HEART_BEAT_DIFFERENCE = 30;
    /**
     * Single-bit flag 0x40, decimal 64.
     */
    int APP_RESIDENTIAL_SUPPORTED_FLAG = 0x40;
    /**
     * Notification ids run from 1001 through 1006, each distinct and apart from SERVICE_ID 101.
     */
    int NOTIFICATION_ID_LOCATION_ON = 1001;
    int NOTIFICATION_ID_BLUETOOTH_ON = 1002;
    int NOTIFICATION_ID_GENERAL_ACTION = 1003;
    int NOTIFICATION_ID_ALARM_ACTION = 1004;
    int NOTIFICATION_ID_UPDATE_BLE_MODE_ACTION = 1005;
    int NOTIFICATION_ID_GEOFENCE_TRIGGER_INFO = 1006;

    int SERVICE_ID = 101;

    int ELEVATOR_FLAGS_RESET_MAX_TIME = 30000;  //30 seconds

    int DEFAULT_REMOTE_UNLOCK_BUILDING_LOCATION_DISTANCE = 333;
    int DEFAULT_GEOFENCE_RADIUS = 800;

    /**
     * Evaluates to 1800, that is 30 times 60.
     */
    int LAST_ACTION_RSSI_ACTION_MAX_TIME_IN_MILLISECONDS = 30 * 60;

    //Power & CPU Optimization
    int LOW_POWER_MODE_MAX_SCAN_TIME_IN_MILLISECONDS = 15 * TIME_ONE_SECOND_IN_MILLISECONDS;

    short SURE_SHOT_RSSI_DIFF = 10;

    short KS_MAX_SCAN_READER_UNAVAILABLE_COUNTER = 20;
    short KS_MAX_EPACK_FAILED_COUNTER = 2;

    //Restart Service related
    int SCANNING_FAILED_RESTART_SERVICE_INTERVAL = 50;
    /**
     * Failure limits: 5 for GATT connections, 3 for scans and 2 for GATT retries.
     */
    int KS_MAX_GATT_CONNECTION_FAILED_COUNTER = 5;
    int KS_MAX_SCAN_FAILED_COUNTER = 3;
    int KS_MAX_LIMIT_GATT_CONNECTION_FAILED_COUNTER_TO_RETRY = 2;

}
