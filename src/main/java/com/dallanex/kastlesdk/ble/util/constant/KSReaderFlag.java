/*
 * Masks and single-bit flags for a 32-bit reader flag word, plus small multi-bit enterprise
 * values. Test a field with (flags & MASK).
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSReaderFlag {

    /**
     * Covers bits 5 to 8 (value 480), the field that holds the KSReaderTypeFlag type codes.
     */
    int BIT_FLAG_VALUE = (15 << 5);          //0000 0000 0000 0000 0000 0001 1110 0000
    int MODE_OF_OPERATION_FLAG = (7 << 21);  //0000 0000 1110 0000 0000 0000 0000 0000
    /**
     * Covers bits 19, 20 and 25, so it also includes bit 20, which is ALERT_READER_FLAG.
     */
    int OFFLINE_LOCK_TYPE = (1 << 25) | (3 << 19);  //0000 0010 0001 1000 0000 0000 0000 0000

    int ALERT_READER_FLAG = (1 << 20);  //0000 0000 0001 0000 0000 0000 0000 0000
    int INTENT_READER_FLAG = (1 << 29); //0010 0000 0000 0000 0000 0000 0000 0000

    int NOTIFICATION_ENTP_FLAG = (1 << 2);  //0100
    /**
     * 57 is bits 0, 3, 4 and 5; 41 is bits 0, 3 and 5; 43 is bits 0, 1, 3 and 5. A match needs
     * every bit present.
     */
    int REMOTE_UNLOCK_ENTP_FLAG = (57);     // 0011 1001
    int GLIMPSE_ENTP_FLAG = (41);           // 0010 1001
    int AS_ENTP_FLAG = (43);                // Alert Subscription 0010 1011

    int RRR_FLAG = 3 << 9;      // 1536
    int WIRED_BEACON = 3 << 7;  // 384

    int ALERT_BIT_FLAG_VALUE = (1 << 20);   //0000 0000 0001 0000 0000 0000 0000 0000
    int MOBILE_VERIFIED = (1 << 6);         //0100 0000
    int RRR_LEQ = (1 << 11);                //0000 1000 0000 0000
    int H_PROX_FLAG = (1 << 24);
    int GARAGE_LOOP_BUZZ = 3;
    int GLIMPSE_FLAG = (1 << 13);

}
