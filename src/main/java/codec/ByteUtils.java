/*
 * Static helpers for big-endian shorts and for comparing, copying and filling byte ranges; the
 * methods that write return the offset just past the last byte written.
 */
package codec;

/** Big-endian short helpers ({@code hi<<8 | lo}) and byte array compare, copy and fill. */
public class ByteUtils {

    public static final short combineShort(byte high, byte low) {
        // Masking the low byte with 0xFF stops sign extension: high 0x12 and low 0xF4 give 0x1200
        // + 0xF4 = 0x12F4, while without the mask 0xF4 would add -12.
        return (short) (((short) high << 8) + ((short) low & 0xFF));
    }

    public static final short readBigEndianShort(byte[] buf, short offset)
            throws ArrayIndexOutOfBoundsException, NullPointerException {
        return combineShort(buf[offset], buf[offset + 1]);
    }

    public static final byte compareBytes(byte[] a, short offA, byte[] b,
                                          short offB, short len)
            throws ArrayIndexOutOfBoundsException, NullPointerException {
        if (len < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        short i = 0;
        // Bytes compare as signed Java values, so 0x80 (-128) sorts below 0x01 and the result is
        // -1.
        while (i < len) {
            if (a[offA + i] != b[offB + i]) {
                if (a[offA + i] < b[offB + i]) {
                    return -1;
                }
                return 1;
            }
            i++;
        }
        return 0;
    }

    public static final short writeBigEndianShort(byte[] buf, short offset, short value)
            throws StatusException, ArrayIndexOutOfBoundsException, NullPointerException {
        // Writes the high byte first, so 0x12F4 is stored as 0x12 then 0xF4, and the method
        // returns offset + 2.
        buf[offset] = (byte) (value >> 8);
        buf[offset + 1] = (byte) value;
        return (short) (offset + 2);
    }

    public static final short copyBytes(byte[] src, short srcOff, byte[] dst,
                                        short dstOff, short len)
            throws ArrayIndexOutOfBoundsException, NullPointerException {
        // Copies through a temporary buffer, which is cleared while writing out.
        byte[] tmp = new byte[len];
        // The whole source range is read into tmp before any write, so overlapping ranges in one
        // array copy correctly. A negative len fails earlier, in new byte[len].
        int k = 0;
        int i = srcOff;
        int end = srcOff + len;
        while (i < end) {
            tmp[k] = src[i];
            k++;
            i++;
        }
        k = 0;
        i = dstOff;
        while (k < len) {
            dst[i] = tmp[k];
            tmp[k] = 0;
            i++;
            k++;
        }
        return (short) (dstOff + len);
    }

    public static final short shiftBytes(byte[] src, short srcOff, byte[] dst,
                                         short dstOff, short len)
            throws ArrayIndexOutOfBoundsException, NullPointerException, StatusException {
        // Uses the same buffering as copyBytes, so shifting a range within one array reads every
        // source byte before any is overwritten.
        return copyBytes(src, srcOff, dst, dstOff, len);
    }

    public static final short fillBytes(byte[] dst, short off, short len, byte value)
            throws ArrayIndexOutOfBoundsException, NullPointerException {
        if (len < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        short i = 0;
        while (i < len) {
            dst[off] = value;
            off++;
            i++;
        }
        // fillBytes(buf, 4, 3, v) sets indices 4..6 and returns 7.
        return off;
    }
}
