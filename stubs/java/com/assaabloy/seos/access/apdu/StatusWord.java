// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.apdu;

import java.util.Locale;

/** The two status bytes (SW1 SW2) that end an APDU response. */
public final class StatusWord {

    public static final StatusWord NO_ERROR = new StatusWord(0x9000);
    public static final StatusWord WRONG_LENGTH = new StatusWord(0x6700);
    public static final StatusWord FILE_NOT_FOUND = new StatusWord(0x6A82);
    public static final StatusWord UNKNOWN = new StatusWord(0x6F00);

    private final int value;

    public StatusWord(int value) {
        this.value = value & 0xFFFF;
    }

    public static StatusWord parse(byte[] bytes) {
        if (bytes == null || bytes.length < 2) {
            throw new IllegalArgumentException("A status word has two bytes");
        }
        return new StatusWord(((bytes[bytes.length - 2] & 0xFF) << 8) | (bytes[bytes.length - 1] & 0xFF));
    }

    public int value() {
        return value;
    }

    public int sw1() {
        return value >> 8;
    }

    public int sw2() {
        return value & 0xFF;
    }

    public byte[] toBytes() {
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    public String toHexString() {
        return String.format(Locale.ROOT, "%04X", value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StatusWord && ((StatusWord) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
