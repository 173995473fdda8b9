// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.domain;

import java.io.EOFException;
import java.io.IOException;

/** Reads BER-TLV objects one after the other. */
public class SeosInputStream {

    private final byte[] data;
    private int pos;

    public SeosInputStream(byte[] data) {
        this.data = data;
    }

    /** The next object, or null at the end of the data. */
    public SeosObject readObject() throws IOException {
        if (pos >= data.length) {
            return null;
        }
        int tag = next();
        if ((tag & 0x1F) == 0x1F) {
            tag = (tag << 8) | next();
        }
        int length = next();
        if (length == 0x81) {
            length = next();
        } else if (length == 0x82) {
            length = (next() << 8) | next();
        } else if (length > 0x82) {
            throw new IOException("Unsupported length byte " + length);
        }
        if (pos + length > data.length) {
            throw new EOFException("Object of length " + length + " runs past the data");
        }
        byte[] value = new byte[length];
        System.arraycopy(data, pos, value, 0, length);
        pos += length;
        return new SeosObject(new SeosTag(tag), value);
    }

    private int next() throws IOException {
        if (pos >= data.length) {
            throw new EOFException("Truncated TLV data");
        }
        return data[pos++] & 0xFF;
    }
}
