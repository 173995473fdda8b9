package com.dallanex.kastlesdk.ble.util.constant;

/**
 * Single-bit reader flags (bits 18, 19, 25, 26), plus type codes in bits 5 to 8 that are read with
 * KSReaderFlag.BIT_FLAG_VALUE.
 */
public interface KSReaderTypeFlag {

    int BLE_READER = (1 << 19);
    int WIRELESS_READER = (1 << 18);
    int OFFLINE_READER = (1 << 25);
    int APARTMENT_READER = (1 << 26);

    /**
     * Type codes are field values, not bits: INTERIOR is 2<<5, OCCUPANCY 4<<5, BATHROOM 8<<5,
     * WIRED_BEACON 12<<5. STORAGE is 0, so it matches when the masked field is empty.
     */
    int STORAGE_READER = (0);       // 0
    int INTERIOR_READER = (1 << 6);   // 64

    int OCCUPANCY_READER = (1 << 7);
    int PREIMETER_READER = (3 << 5);
    int BATHROOM_READER = (1 << 8);
    int TURNS_TILE_READER_FLAG = (7 << 5);
    /**
     * 13<<5 is 416, the highest code used in the 4-bit field.
     */
    int AUTOMATIC_READER = (13 << 5);
    int ELEVATOR_READER = (1 << 5); // 32

    int GARAGE_ENTRY_READER = (5 << 5);
    int GARAGE_EXIT_READER = (6 << 5);
    int WIRED_BEACON = (3 << 7);
    int GARAGE_ENTRY_READER_WITH_LOOP = (10 << 5);
    int GARAGE_EXIT_READER_WITH_LOOP = (11 << 5);
    int STAIRWAY_READER = (9 << 5);

}
