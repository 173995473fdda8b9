/*
 * Guard checks that throw on failed preconditions: an initialised SDK, a started user session,
 * non-null arguments and true conditions, plus a null-aware equality helper.
 */
package com.dorralio.livesafesdk.utils;

import com.dorralio.livesafesdk.base.ZensaRixSDK;

public final class Validate {

    public static void sdk() {
        if (ZensaRixSDK.getInstance() == null) {
            throw new IllegalStateException("ZensaRixSDK has not been authenticated! Call ZensaRixSDK.create() to authenticate SDK");
        }
    }

    public static void userExists() {
        // Checking the SDK first turns a missing instance into its own IllegalStateException
        // instead of a NullPointerException on getUser.
        sdk();
        if (ZensaRixSDK.getInstance().getUser() == null) {
            throw new IllegalStateException("Session has not been started! Did you forget to call ZensaRixSDK.startSession()?");
        }
    }

    public static void notNull(Object object, String name) {
        if (object == null) {
            throw new NullPointerException("'" + name + "' cannot be null");
        }
    }

    public static void bool(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Two nulls are equal and a single null is not; otherwise first.equals decides.
     */
    public static <T> boolean equals(T first, T other) {
        boolean bothNull = first == null && other == null;
        boolean equals = first != null && other != null && first.equals(other);
        return bothNull || equals;
    }

}
