// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.internal.util;

import java.io.ByteArrayOutputStream;

/** Byte sink whose writes can be chained. */
public class FluentOutputStream {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public FluentOutputStream write(byte[] data) {
        out.write(data, 0, data.length);
        return this;
    }

    public FluentOutputStream write(byte value) {
        out.write(value);
        return this;
    }

    /** Writes a BER-TLV length: one byte below 128, else 0x81 / 0x82 followed by the length. */
    public FluentOutputStream writeLength(int length) {
        if (length < 0x80) {
            out.write(length);
        } else if (length <= 0xFF) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length & 0xFF);
        }
        return this;
    }

    public int size() {
        return out.size();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
