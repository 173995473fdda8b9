// Stand-in for the offline-lock SDK's com.telmetia.accesssdk.enums.AlErrorCode (not served by any registry).
package com.telmetia.accesssdk.enums;

/**
 * Why an SDK call failed.
 */
public enum AlErrorCode {
    SDK_CONFIG_INVALID_SUB_KEY,
    SDK_CONFIG_INVALID_APPLICATION
}
