// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.common.tools;

public final class HexUtils {

    private HexUtils() {
    }

    public static String toHex(byte[] data) {
        return com.assaabloy.seos.access.internal.util.HexUtils.toHex(data);
    }

    public static byte[] toBytes(String hex) {
        return com.assaabloy.seos.access.internal.util.HexUtils.toBytes(hex);
    }
}
