/*
 * Three string identifiers, one per offline lock model.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSOfflineLockType {

    String OFFLINE_LOCK_BE367B = "BE367B";
    String OFFLINE_LOCK_BE467B = "BE467B";
    String OFFLINE_LOCK_OEMB = "OEMB";
}
