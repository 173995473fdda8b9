// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.apdu;

import com.assaabloy.seos.access.internal.util.HexUtils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** A command APDU: CLA INS P1 P2 [Lc data] [Le]. */
public class ApduCommand {

    private final byte[] header;
    private final byte[] data;
    private final Integer expectedLength;

    public ApduCommand(int cla, int ins, int p1, int p2, byte[] data, Integer expectedLength) {
        this.header = new byte[] {(byte) cla, (byte) ins, (byte) p1, (byte) p2};
        this.data = data == null ? new byte[0] : data.clone();
        this.expectedLength = expectedLength;
    }

    public static ApduCommand parse(byte[] apdu) {
        if (apdu == null || apdu.length < 4) {
            throw new IllegalArgumentException("A command APDU has at least four bytes");
        }
        byte[] data = new byte[0];
        Integer le = null;
        if (apdu.length == 5) {
            le = apdu[4] & 0xFF;
        } else if (apdu.length > 5) {
            int lc = apdu[4] & 0xFF;
            if (apdu.length < 5 + lc) {
                throw new IllegalArgumentException("Lc runs past the APDU");
            }
            data = Arrays.copyOfRange(apdu, 5, 5 + lc);
            if (apdu.length > 5 + lc) {
                le = apdu[5 + lc] & 0xFF;
            }
        }
        return new ApduCommand(apdu[0], apdu[1], apdu[2], apdu[3], data, le);
    }

    public static ApduCommand parseHexString(String hex) {
        return parse(HexUtils.toBytes(hex));
    }

    public byte[] getHeader() {
        return header.clone();
    }

    public byte[] getData() {
        return data.clone();
    }

    public int getIns() {
        return header[1] & 0xFF;
    }

    /** SELECT by name (INS A4, P1 04). */
    public boolean isSelectAid() {
        return header[1] == (byte) 0xA4 && header[2] == 0x04;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header, 0, header.length);
        if (data.length > 0) {
            out.write(data.length);
            out.write(data, 0, data.length);
        }
        if (expectedLength != null) {
            out.write(expectedLength);
        }
        return out.toByteArray();
    }

    public String toHexString() {
        return HexUtils.toHex(toBytes());
    }
}
