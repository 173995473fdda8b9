/*
 * One flag constant, INTENT, set to bit value 0x20, decimal 32.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSAdditionalFlag {
    int INTENT = 0x20;
}
