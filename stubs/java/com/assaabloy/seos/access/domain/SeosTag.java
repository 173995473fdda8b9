// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.domain;

/** A BER-TLV tag of one or two bytes. */
public class SeosTag {

    private final int tag;

    public SeosTag(int tag) {
        this.tag = tag;
    }

    public int tag() {
        return tag;
    }

    public byte[] toBytes() {
        return tag > 0xFF ? new byte[] {(byte) (tag >> 8), (byte) tag} : new byte[] {(byte) tag};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SeosTag && ((SeosTag) o).tag == tag;
    }

    @Override
    public int hashCode() {
        return tag;
    }

    @Override
    public String toString() {
        return Integer.toHexString(tag);
    }
}
