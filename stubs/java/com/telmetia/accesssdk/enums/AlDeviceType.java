// Stand-in for the offline-lock SDK's com.telmetia.accesssdk.enums.AlDeviceType (not served by any registry).
package com.telmetia.accesssdk.enums;

/**
 * Kind of lock a right or payload is for.
 */
public enum AlDeviceType {
    BLE_Platinum
}
