/*
 * Collects the SDK's shared codes as constants in nested interfaces, so callers can use names
 * instead of raw numbers or strings. The working-day and mode-of-operation groups use powers of
 * two, so several values can be packed into one int as bit flags. The remaining groups are plain
 * enumerations that are compared by equality.
 */
package com.dallanex.kastlesdk;

/**
 * Holds the constant values used by the SDK.
 */
public class DallanexConstants {

    /**
     * Each day is its own bit, so a schedule is the sum of its days. For example, Monday,
     * Wednesday and Friday give 1 + 4 + 16 = 21, and a day is included when its bit is set in that
     * value.
     */
    public interface KSWorkingDays {
        int MONDAY = 1;
        int TUESDAY = 2;
        int WEDNESDAY = 4;
        int THURSDAY = 8;
        int FRIDAY = 16;
        int SATURDAY = 32;
        int SUNDAY = 64;
    }

    /**
     * KSMorningAlarmManager.rescheduleTimer cancels the office alarms only when the mode equals
     * FOREGROUND_MODE exactly. KSMorningAlarmReceiver starts the service with LOW_POWER_MODE.
     */
    public interface KSModeOfOperations {
        int HANDS_FREE_MODE = 1;
        int LOW_POWER_MODE = 2;
        int FOREGROUND_MODE = 4;
    }

    public interface KSReaderModeOfOperation{
        int HANDS_FREE = 0;
        int VKK = 1;
        int WAVE=2;
        int APP_TAP=3;
        int App_TAP_WITH_PIN = 4;
        int APP_TAP_BIOMETRIC=5;
        int REMOTE_UNLOCK = 6;
    }

    public interface KSReaderType {
        int READER_NONE = 0;
        int READER_ELEVATOR = 1;
        int READER_INTERIOR = 2;
        int READER_PERIMETER = 3;
        int READER_OCCUPANCY = 4;
        int READER_GARAGE_ENTRY = 5;
        int READER_GARAGE_EXIT = 6;
        int READER_TRUNSTILE = 7;
        int READER_BATHROOM = 8;
        int READER_STAIRWAY = 9;
        int READER_GARAGE_ENTRY_WITH_LOOP = 10;
        int READER_GARAGE_EXIT_WITH_LOOP = 11;
        int READER_WIRED_BEACON = 12;
        int READER_AUTOMATIC = 13;
        int READER_STORAGE = 14;
        int READER_NON_BLE = 15;
        int READER_APARTMENT = 16;
        int READER_OFFLINE = 17;
        int READER_WIRELESS = 18;

    }

    public interface KSBLEReaderType {
        String BLE_DEVICE_TELMETIA = "TELMETIA";
        String BLE_DEVICE_DALLANEX = "DALLANEX";
    }

    public interface KSInitBLEErrorCode {
        int UNAUTHORIZED_USER_ERROR = 1;
        int PERMISSION_ERROR = 2;
    }

    public interface KSBLEReaderErrorCode {
        int NONE = 0;
        int DEVICE_BLUETOOTH_OFF = 1;
        int DEVICE_LOCATION_OFF = 2;
        int DEVICE_BLUETOOTH_LOCATION_OFF = 3;
        int RESTART_PROCESS_ON_SCANNING_FAILED = 4;
        int RESTART_PROCESS_ON_GATT_CONNECTION_FAILED = 5;
        int BLE_HEARTBEAT_ERROR = 6;
        int BLE_READER_NOT_IN_RANGE_ERROR = 7;
        int BLE_TELMETIA_UNLOCK_ERROR = 8;
        int UNAUTHORIZED_USER_ERROR = 9;
        int BLE_PERMISSION_ERROR = 10;
    }

    /**
     * Zone codes skip 4, so code that handles zones must not assume the values are contiguous.
     */
    public interface KSBLEReaderZone {
        int NONE = 0;
        int PRESENCE = 1;
        int FAST_SCAN = 2;
        int SURE_SHOT = 3;
        int ACTION = 5;
    }

    /**
     * Unlike the reader error codes, success here is 1 rather than 0, so a zero value matches no
     * member of this group.
     */
    public interface KSGeneratePDFErrorCode {
        int NONE = 1;
        int NO_DATA_AVAILABLE_ERROR = 2;
        int FILE_ERROR = 3;
        @Deprecated
        int EXTERNAL_STORAGE_UNAVAILABLE_ERROR = 4;
        @Deprecated
        int WRITE_EXTERNAL_STORAGE_PERMISSION_ERROR = 5;
    }

    public interface KSPermissionStatusCode{
        int STATUS_GRANTED = 1;
        int STATUS_DENIED = -1;
    }

    public interface KSEnterpriseType {
        int NONE = 0;
        int ENTERPRISE_RESIDENTIAL = 1;
        int ENTERPRISE_COMMERCIAL = 2;
    }

    public interface KSReaderUnlockingDistance {
        int UNLOCKING_DISTANCE_NEAR = 4;
        int UNLOCKING_DISTANCE_FAR = -4;
    }
}
