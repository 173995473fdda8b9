/*
 * Maps ints to 0 or to 128..2047, the band above seven-bit codes and below 2048, and back, keeping
 * zero as its own value.
 */
package app.ble.scan;

public final class ElevenBitCodec extends CodePointCodec {
    private static final int BASE_OFFSET = 127;
    private static final int MAX_11BIT_CODE = 2048;
    private static final int EXPANDED_MODULUS = 1921;

    @Override
    public int decodeCodePoint(int compacted) {
        // Zero passes through to match encode's zero case; any other value loses the 127 offset,
        // so 132 decodes back to 5.
        if (compacted == 0) {
            return 0;
        }
        assert compacted - 127 > 0 : "A compacted codepoint is always expected to be > 0";
        return compacted - 127;
    }

    @Override
    public int encodeCodePoint(int codePoint) {
        // Any multiple of 1921, negative ones included, returns 0 before the sign shift. Otherwise
        // the remainder lands in 1..1920 and adding 127 gives 128..2047; for example, 5 becomes
        // 132 and -1 becomes 2047.
        int expanded = codePoint % 1921;
        if (expanded == 0) {
            return 0;
        }
        if (expanded < 0) {
            expanded += 1921;
        }
        expanded += 127;
        assert expanded >= 127 : "An expanded 11-bit code point should be greater than 127";
        return expanded;
    }

    @Override
    public boolean isValidCodePoint(int codePoint) {
        // Accepts 0 or 128..2047, which is exactly the set encode can produce.
        return codePoint >= 0 && (codePoint <= 0 || codePoint >= 128) && codePoint < 2048;
    }

    @Override
    public int getCodeRange() {
        return 1921;
    }
}
