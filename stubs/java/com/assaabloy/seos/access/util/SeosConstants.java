// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.util;

/** Applet identifiers of the stand-in secure element (proprietary-range AIDs chosen here). */
public final class SeosConstants {

    private static final byte[] SEOS_APPLET_AID =
            {(byte) 0xF0, 0x53, 0x54, 0x41, 0x4E, 0x44, 0x01};
    private static final byte[] SEOS_FILE_SYSTEM_APPLET_AID =
            {(byte) 0xF0, 0x53, 0x54, 0x41, 0x4E, 0x44, 0x02};

    private SeosConstants() {
    }

    public static byte[] getSeosAppletAid() {
        return SEOS_APPLET_AID.clone();
    }

    public static byte[] getSeosFileSystemAppletAid() {
        return SEOS_FILE_SYSTEM_APPLET_AID.clone();
    }
}
