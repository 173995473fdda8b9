// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.apdu;

import com.assaabloy.seos.access.internal.util.HexUtils;

import java.util.Arrays;

/** An APDU response: data followed by the status word. */
public class ApduResult {

    private final byte[] bytes;

    public ApduResult(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            throw new IllegalArgumentException("A response holds at least the status word");
        }
        this.bytes = bytes.clone();
    }

    public ApduResult(StatusWord statusWord) {
        this(statusWord.toBytes());
    }

    public StatusWord status() {
        return StatusWord.parse(bytes);
    }

    public byte[] data() {
        return Arrays.copyOf(bytes, bytes.length - 2);
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    public String toHexString() {
        return HexUtils.toHex(bytes);
    }

    /** 9000, or 61xx (more data waiting). */
    public boolean isValidStatus() {
        StatusWord sw = status();
        return sw.equals(StatusWord.NO_ERROR) || isMoreDataStatus();
    }

    public boolean isMoreDataStatus() {
        return status().sw1() == 0x61;
    }
}
