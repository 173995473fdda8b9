/*
 * Maps any int into the code range 1..127 and back, so a value fits in seven bits without using
 * zero.
 */
package app.ble.scan;

public final class SevenBitCodec extends CodePointCodec {
    private static final int MODULUS_7BIT = 127;
    private static final int MAX_7BIT = 128;
    private static final int OFFSET_7BIT = 1;

    @Override
    public int encodeCodePoint(int codePoint) {
        // Java's % keeps the sign, so negatives are shifted up: -1 becomes 126, then 127 after the
        // +1, while 127 itself becomes 0, then 1.
        int expanded = codePoint % 127;
        if (expanded < 0) {
            expanded += 127;
        }
        if ((expanded = expanded + 1) <= 0) {
            assert false : "An expanded codepoint is always expected to be > 0";
        }
        return expanded;
    }

    @Override
    public int getCodeRange() {
        return 127;
    }

    @Override
    public int decodeCodePoint(int compacted) {
        int decoded = compacted;
        // Undoing the +1 gives 0..126, so encoding and then decoding returns the input modulo 127,
        // not the input itself.
        decoded -= 1;
        return decoded;
    }

    @Override
    public boolean isValidCodePoint(int compacted) {
        if (compacted < 1) return false;
        return compacted < 128;
    }
}
