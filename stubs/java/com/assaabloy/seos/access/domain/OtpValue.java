// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.domain;

/** A one-time password read from a key: its digits as text. */
public class OtpValue extends SeosObject {

    public static final SeosTag TAG = new SeosTag(0xDF21);

    public OtpValue(byte[] data) {
        super(TAG, data);
    }

    public String formatted() {
        return new String(seosData(), java.nio.charset.StandardCharsets.US_ASCII);
    }
}
