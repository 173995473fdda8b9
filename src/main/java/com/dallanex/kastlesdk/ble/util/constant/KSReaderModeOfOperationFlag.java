package com.dallanex.kastlesdk.ble.util.constant;

/**
 * Codes for the 3-bit field at bits 21 to 23 (KSReaderFlag.MODE_OF_OPERATION_FLAG), read as values
 * 1 to 5.
 */
public interface KSReaderModeOfOperationFlag {

    int VKK = (1 << 21);
    int WAVE = (1 << 22);
    /**
     * Because 3<<21 and 5<<21 include bit 21, test the masked field for equality, e.g. (flags &
     * (7<<21)) == (3<<21), not flags & VKK.
     */
    int APP_TAP_READER = (3 << 21);
    int APP_TAP_READER_WITH_PIN = (1 << 23);
    int APP_TAP_BIOMETRIC_READER = (5 << 21);

}
