/*
 * String constants for readable status text: separators, section titles, field labels and the
 * fixed value words (true/false, On/Off, Valid/Invalid, mode and reader names) shown beside them.
 * Interface fields are implicitly public, static and final. String constants with literal values
 * are inlined into compiled callers, so changed text only appears where the calling code is
 * recompiled.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSLoggingConstants {

    /**
     * A label and a value can be joined with the separators, e.g. "Sound" + ":" + " " + "On" gives
     * "Sound: On".
     */
    String SEPARATOR_LINE = "---------------------------------------------------------";
    String SEPARATOR_COLON = ":";
    String SEPARATOR_SPACE = " ";
    String SEPARATOR_COMMA = ",";
    String SEPARATOR_HYPHEN = "-";

    /**
     * This label, DALLANEX_REMOTE_UNLOCK_SUBSCRIPTION_STATUS and PERMISSION_STATUS already end in
     * a colon and a trailing space, unlike the other labels, so no SEPARATOR_COLON should be added
     * after them.
     */
    String CURRENT_APPLICATION_STATUS = "Current Application Status: ";

    String DALLANEX_DEVICE_MANUFACTURER = "Manufacturer";
    String DALLANEX_DEVICE_MODEL = "Model";
    String DALLANEX_DEVICE_VERSION_SDK_INT = "Version SDK Int";
    String DALLANEX_TOKEN_STATUS = "Token Status";
    String FCM_TOKEN_STATUS = "FCM Token Status";
    String DALLANEX_NETWORK_STATUS = "Network Status";
    String IS_NETWORK_AVAILABLE = "Is Network Available";
    String IS_WIFI_NETWORK_AVAILABLE = "Is Wifi Network Available";
    String IS_MOBILE_NETWORK_AVAILABLE = "Is Mobile Network Available";
    String DALLANEX_BLUETOOTH_STATUS = "Bluetooth Status";
    String DALLANEX_LOCATION_STATUS = "Location Status";
    String TELMETIA_LOCK_SUBSCRIPTION = "Telmetia Lock Subscription";
    String DALLANEX_REMOTE_UNLOCK_SUBSCRIPTION_STATUS = "Dallanex Remote Unlock Subscription Status : ";
    String DALLANEX_REMOTE_UNLOCK_WITH_GEO_FENCE_SUBSCRIPTION_STATUS = "Remote Unlock with Geo-fence Subscription";
    String DALLANEX_REMOTE_UNLOCK_WITHOUT_GEO_FENCE_SUBSCRIPTION_STATUS = "Remote Unlock without Geo-fence Subscription";
    String DALLANEX_REMOTE_UNLOCK_WITH_GEO_FENCE_ON_READER_GROUP_STATUS = "Remote Unlock with Geo-fence on reader level";
    String DALLANEX_REMOTE_UNLOCK_WITHOUT_GEO_FENCE_ON_READER_GROUP_STATUS = "Remote Unlock without Geo-fence on reader level";

    String DALLANEX_DEVICE_INFORMATION = "Device Information";
    String DALLANEX_USER_STATUS = "User Status";
    String DALLANEX_USER_PREFERENCE_STATUS = "User Preference Status";
    String DALLANEX_ENTERPRISE_MODE_OF_OPERATION = "Enterprise Mode Of Operation";
    String DALLANEX_SDK_VERSION_NAME = "Dallanex SDK Version";
    String DALLANEX_USER_MODE_OF_OPERATION = "User Mode Of Operation";
    String DALLANEX_USER_PREFERENCE_MODE_OF_OPERATION = "SDK Mode Of Operation";
    String DALLANEX_USER_PREFERENCE_UNLOCK_DOOR_DISTANCE = "Unlock Door Distance";
    String DALLANEX_USER_PREFERENCE_SOUND = "Sound";
    String DALLANEX_USER_PREFERENCE_VIBRATION = "Vibration";
    String DALLANEX_USER_PREFERENCE_WORKING_DAY = "Working Days";
    String DALLANEX_USER_PREFERENCE_START_WORKING_HOURS = "Start Working Hours";
    String DALLANEX_USER_PREFERENCE_END_WORKING_HOURS = "End Working Hours";
    String DALLANEX_USER_PREFERENCE_OFFLINE_MODE = "Dallanex User Preference Offline Mode";

    String READER_INFORMATION = "Readers Information";
    String READERS_COUNT = "Readers Count";
    String READERS_SPECIFIC_INFORMATION = "Readers Specific Information";
    String ASSIGNED_READER_COUNT = "Assigned Reader Count";

    String USER_META_INFORMATION = "User Meta Information";
    String USER_EMAIL_ID = "Email";
    String USER_DEFAULT_BUILDING_ID = "Default Building Id";
    String USER_CARD_HOLDER_ID = "CardHolder Id";

    /**
     * These equal the text String.valueOf(boolean) gives, so a printed boolean and these constants
     * match exactly.
     */
    String BOOL_TRUE = "true";
    String BOOL_FALSE = "false";
    /**
     * Status words are in title case here, while PERMISSION_STATUS_GRANTED and
     * PERMISSION_STATUS_NOT_GRANTED are all upper case, so string comparisons must use the exact
     * constant.
     */
    String STATUS_ON = "On";
    String STATUS_OFF = "Off";
    String STATUS_VALID = "Valid";
    String STATUS_INVALID = "Invalid";
    String STATUS_EXISTS = "Exists";
    String STATUS_NOT_EXISTS = "Not Exists";
    String ENTERPRISE_COMMERCIAL = "Commercial";
    String ENTERPRISE_RESIDENTIAL = "Residential";
    String ENTERPRISE = "Enterprise";
    String MODE_OF_OPERATION_FOREGROUND = "Foreground";
    String MODE_OF_OPERATION_HANDS_FREE = "Hands Free";
    String MODE_OF_OPERATION_LOW_POWER_MODE = "Low Power Mode";

    /**
     * Reader kind names are spelled differently from the mode names above, e.g. "HandsFree" here
     * versus "Hands Free" in MODE_OF_OPERATION_HANDS_FREE, so the two sets cannot stand in for
     * each other when compared as strings.
     */
    String READER_HANDS_FREE = "HandsFree";
    String READER_AUTOMATIC = "Automatic";
    String READER_LEQ = "LEQ";
    String READER_TURNSTILE = "Turnstile";
    String READER_ELEVATOR = "Elevator";

    String LAST_READER_REFRESH_TIME = "Last Readers Refresh Time";
    String READER_REFRESH_EXPIRED = "Readers Refresh Expired";

    String PERMISSION_STATUS = "Permission Status : ";
    String PERMISSION_STATUS_GRANTED = "GRANTED";
    String PERMISSION_STATUS_NOT_GRANTED = "NOT GRANTED";

    /**
     * These keys join words with hyphens or underscores and mix case ("IS-Home-Screen-in-front",
     * "Hand_Free_..."), so any matching must use the constant itself rather than retyped text.
     */
    String IS_APP_SCREEN_ON = "Is-App-Screen-is-on";
    String IS_DEVICE_SCREEN_ON = "Is-Device-Screen-is-on";
    String IS_HOME_SCREEN_IN_FRONT = "IS-Home-Screen-in-front";
    String IS_BLE_SERVICE_RUNNING = "Is-BLE-Service-Running";
    String IS_BLE_SERVICE_DATA_SETUP_COMPLETED = "Is-BLE-Service-Data-Setup-Completed";
    String HANDS_FREE_SUPPORTED_INST_IDS = "Hand_Free_Supported_Inst_Ids";
    String IS_HANDS_FREE_SUPPORTED_FOR_RESIDENTIAL = "Is_Hand_Free_Supported_For_Residential";
    String IS_TELMETIA_ENROLLMENT_COMPLETED = "Is_Telmetia_Enrollment_Completed";
    String IS_POWER_SAVER_ENABLED = "Is-Power-Saver-Enabled";
}
