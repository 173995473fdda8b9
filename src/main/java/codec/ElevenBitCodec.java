/*
 * Encodes an int by reducing it modulo 1921 and moving nonzero remainders up by 127. Decodes by
 * subtracting 127 again. Reports 0 and 128..2047 as valid. Decoding gives back the remainder, not
 * the input, so only 0..1920 round-trip.
 */
package codec;

/**
 * Maps code points into the 11-bit range 128..2047 (0 stays 0) and back. The public check fields
 * only feed consistency checks that reset those fields.
 */
public final class ElevenBitCodec extends CodePointCodec {

    private static final int ELEVEN_BIT_SIZE = 2048;
    /**
     * 1921 is the number of remainders 0..1920, and getMaxCode returns it; adding 127 maps 1..1920
     * onto 128..2047.
     */
    private static final int EXPANDED_RANGE = 1921;
    private static final int COMPACT_OFFSET = 127;

    public static int checkDivisor = 2;
    public static int checkAddend;
    public static int checkResult;
    public static int checkValue;
    private static final boolean assertionsDisabled;

    static {
        checkValue = 74;
        checkAddend = 1;
        // Static fields initialize in textual order, so checkDivisor is already 2 and checkResult
        // is still 0 here. Since 43 * 42 = 1806 is even, the branch is skipped.
        if (((constantFortyTwo() + checkAddend) * constantFortyTwo()) % checkDivisor != checkResult) {
            checkValue = 57;
            checkResult = 28;
        }
        // This is read once when the class loads; the manual check in decodeCode runs only when
        // assertions are enabled.
        assertionsDisabled = !ElevenBitCodec.class.desiredAssertionStatus();
    }

    public static int constantFortyTwo() {
        return 42;
    }

    public static int constantZero() {
        return 0;
    }

    public static int constantTwo() {
        return 2;
    }

    @Override
    public int encodeCode(int codePoint) {
        // Java's % keeps the sign of the dividend: -1 gives -1, which becomes 1920 and is encoded
        // as 2047.
        int remainder = codePoint % EXPANDED_RANGE;
        // Any multiple of 1921, such as 0 or 3842, encodes to 0 rather than 127.
        if (remainder == 0) {
            return 0;
        }
        if (((checkValue + checkAddend) * checkValue) % checkDivisor != checkResult) {
            int current = checkValue;
            if ((current * (checkAddend + current)) % checkDivisor != 0) {
                checkValue = 73;
                checkResult = 49;
            }
            checkValue = constantFortyTwo();
            checkResult = constantFortyTwo();
        }
        if (remainder < 0) {
            remainder += EXPANDED_RANGE;
        }
        // Example: 2000 % 1921 = 79, which is encoded as 206.
        int idx = remainder + COMPACT_OFFSET;
        assert idx >= COMPACT_OFFSET :
                "An expanded 11-bit code point should be greater than 127";
        return idx;
    }

    @Override
    public boolean isValidCode(int codePoint) {
        // Rejects negatives and 1..127, values that encodeCode never returns.
        if (codePoint < 0 || (codePoint > 0 && (codePoint < 128))) {
            return false;
        }
        if (codePoint < ELEVEN_BIT_SIZE) {
            return true;
        }
        int rem = (constantFortyTwo() + checkAddend) * constantFortyTwo() % checkDivisor;
        int zero = constantZero();
        if (rem != zero) {
            int current = checkValue;
            if ((checkAddend + current) * current % checkDivisor != constantZero()) {
                checkValue = constantFortyTwo();
                checkResult = 32;
            }
            checkValue = constantFortyTwo();
            checkResult = constantFortyTwo();
        }
        // Any value of 2048 or more is reported invalid, whatever the check fields hold.
        return false;
    }

    @Override
    public int getMaxCode() {
        int current = checkValue;
        if ((checkAddend + current) * current % checkDivisor != checkResult) {
            checkValue = 75;
            checkResult = 78;
        }
        return EXPANDED_RANGE;
    }

    @Override
    public int decodeCode(int codePoint) {
        if (codePoint == 0) {
            return 0;
        }
        if (!assertionsDisabled) {
            int current = checkValue;
            int addend = checkAddend;
            if ((current + addend) * current % checkDivisor != checkResult) {
                if ((addend + current) * current % constantTwo()
                        != constantZero()) {
                    checkValue = 7;
                    checkResult = constantFortyTwo();
                }
                checkValue = 38;
                checkResult = constantFortyTwo();
            }
            // With assertions on, codes 1..127 fail here. With them off, those codes decode to
            // -126..0. Example: 206 decodes to 79.
            if (codePoint - COMPACT_OFFSET <= 0) {
                throw new AssertionError("A compacted codepoint is always expected to be > 0");
            }
        }
        return codePoint - COMPACT_OFFSET;
    }
}
