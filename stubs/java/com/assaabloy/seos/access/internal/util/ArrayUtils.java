// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.internal.util;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }
}
