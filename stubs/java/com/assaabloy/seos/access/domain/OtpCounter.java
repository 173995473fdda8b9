// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.domain;

/** The one-time-password counter of a key, big-endian. */
public class OtpCounter extends SeosObject {

    public static final SeosTag TAG = new SeosTag(0xDF22);

    public OtpCounter(byte[] data) {
        super(TAG, data);
    }

    public long counter() {
        long value = 0;
        for (byte b : seosData()) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}
