// Stand-in for the offline-lock SDK's com.telmetia.accesssdk.exceptions.AlObjects (not served by any registry).
package com.telmetia.accesssdk.exceptions;

import com.telmetia.accesssdk.enums.AlErrorCode;

/**
 * Null checks that fail with the given message (and error code).
 */
public final class AlObjects {

    private AlObjects() {
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T requireNonNull(T value, String message, AlErrorCode code) {
        if (value == null) {
            throw new NullPointerException(code + ": " + message);
        }
        return value;
    }
}
