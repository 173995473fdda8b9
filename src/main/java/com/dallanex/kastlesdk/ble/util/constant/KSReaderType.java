package com.dallanex.kastlesdk.ble.util.constant;

/**
 * Small codes 0 to 5. They differ from the shifted KSReaderTypeFlag values, e.g.
 * GARAGE_ENTRY_READER is 1 here and 5<<5 there.
 */
public interface KSReaderType {

    int NONE = 0;
    int GARAGE_ENTRY_READER = 1;
    int GARAGE_EXIT_READER = 2;
    int GARAGE_ENTRY_READER_WITH_LOOP = 3;
    int GARAGE_EXIT_READER_WITH_LOOP = 4;
    int ELEVATOR_READER = 5;
}
