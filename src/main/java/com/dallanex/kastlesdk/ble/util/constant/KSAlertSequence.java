/*
 * Four sequence values spaced 8 apart, from 0 through 24.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSAlertSequence {
    int SEQ_0 = 0;
    int SEQ_1 = 8;
    int SEQ_2 = 16;
    int SEQ_3 = 24;
}
