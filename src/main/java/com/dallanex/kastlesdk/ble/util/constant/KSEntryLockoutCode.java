/*
 * Entry lockout codes written in a mix of hex and decimal literals. NONE is -1 while PRESENCE is
 * 0, and the emergency codes take every value from 0x2D through 0x33 (45 to 51).
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSEntryLockoutCode {
    int NONE = -1;
    int PRESENCE = 0;
    int APP_AWAKE = 1;
    int LOCKOUT_URGENT_ALERT = 42;
    int LOCKOUT_CANCEL_ALERT = 43;
    int LOCKOUT_BEGIN_ALERT = 41;
    int LOCKOUT_PRESENCE_EXIT = 0x2C;//44
    int LOCKOUT_PRESENCE_ENTRY = 0x34;//52
    int LOCKOUT_HIST_REC_TYPE_CONTACT = 35;//0x23
    int LOCKOUT_EMERGENCY_INITIATE = 0x2D;//45
    int LOCKOUT_EMERGENCY_HELP = 0x2F;
    int LOCKOUT_EMERGENCY_SAFE = 0x2E;
    int LOCKOUT_EMERGENCY_IC_BELAY = 0x30;
    int LOCKOUT_EMERGENCY_IC_APPROVE = 0x31;
    int LOCKOUT_EMERGENCY_IC_SAFE = 0x33;
    int LOCKOUT_EMERGENCY_IC_TIMEOUT = 0x32;

}
