// Stand-in for the offline-lock SDK's com.telmetia.core.enums.AlBLEDeviceType (not served by any registry).
package com.telmetia.core.enums;

/**
 * Kind of BLE lock a {@link com.telmetia.core.TelmetiaBleDevice} is.
 */
public enum AlBLEDeviceType {
    PLATINUM;

    /**
     * The type whose name is the given text (ignoring case), or null.
     */
    public static AlBLEDeviceType fromString(String text) {
        for (AlBLEDeviceType type : values()) {
            if (type.name().equalsIgnoreCase(text)) {
                return type;
            }
        }
        return null;
    }
}
