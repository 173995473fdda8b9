/*
 * Implements CodeBase by folding any int into 1..127: it takes the remainder by 127, makes it
 * non-negative and adds one. Decoding reverses only that final +1. Each override, and the static
 * initializer, reads and rewrites the static seed fields. The initializer also records whether
 * assertions are enabled for the class, and that flag decides whether encodeCode checks its
 * result.
 */
package app.ble.scan;

/**
 * Maps code points into the range 1..127 and back.
 */
public final class CodeMapper extends CodeBase {

    private static final int CYCLE = 127;
    private static final int STEP = 1;
    private static final int ASCII_LIMIT = 128;

    public static int getFactorTwo() {
        return 2;
    }

    public static int getAltValue() {
        return 91;
    }

    public static int getUnit() {
        return 1;
    }

    @Override
    public int encodeCode(int unicodePoint) {
        int converted = unicodePoint % CYCLE;
        if (converted < 0) {
            converted += CYCLE;
        }
        converted += STEP;

        boolean skipCheck = assertionsOff;
        int x = seedB;
        int a = seedA;
        int t1 = (x + a) * x;
        if ((a + x) * x % MODULO != seedC) {
            seedB = getAltValue();
            seedC = getAltValue();
        }
        if (t1 % getFactorTwo() != seedC) {
            seedB = getAltValue();
            seedC = 22;
        }

        // With assertions disabled the positivity test is skipped; with them enabled, a
        // non-positive result raises AssertionError.
        if (skipCheck || converted > 0) {
            return converted;
        }
        throw new AssertionError("An expanded codepoint is always expected to be > 0");
    }

    @Override
    public boolean isValidCode(int codepoint) {
        int tx = (seedB + seedA) * seedB % MODULO;
        if (tx != seedC) {
            int x = seedB;
            if (x * (getUnit() + x) % MODULO != 0) {
                seedB = getAltValue();
                seedC = 29;
            }
            seedB = getAltValue();
            seedC = getAltValue();
        }
        if (codepoint < 1) {
            return false;
        }

        return codepoint < ASCII_LIMIT;
    }

    @Override
    public int getMaxCode() {
        int x = seedB;
        if ((seedA + x) * x % MODULO != seedC) {
            seedB = 54;
            seedC = getAltValue();
            int y = seedB;
            if (y * (getUnit() + y) % getFactorTwo() != 0) {
                seedB = 84;
                seedC = 65;
            }
        }
        return CYCLE;
    }

    @Override
    public int decodeCode(int code) {
        int x = seedB;
        if ((seedA + x) * x % MODULO != seedC) {
            seedB = 18;
            seedC = 40;
        }
        int result = code - STEP;
        int n = getAltValue();
        if (n * (seedA + n) % MODULO != 0) {
            seedB = getAltValue();
            seedC = 74;
        }
        return result;
    }

    // the seed checks only update these fields; no result depends on them
    public static int seedB;
    public static int seedC;
    /**
     * True when assertions were disabled for this class when it was loaded.
     */
    private static final boolean assertionsOff;
    public static int seedA;
    public static int MODULO = 2;

    static {
        seedB = 28;
        seedA = 1;
        boolean skipCheck;
        // desiredAssertionStatus reports the assertion setting this class gets; only the disabled
        // branch runs the seed check.
        if (CodeMapper.class.desiredAssertionStatus()) {
            skipCheck = false;
        } else {
            skipCheck = true;
            if ((seedB + seedA) * seedB % getFactorTwo() != seedC) {
                seedB = getAltValue();
                seedC = getAltValue();
                int x = seedB;
                if (x * (getUnit() + x) % MODULO != 0) {
                    seedB = getAltValue();
                    seedC = getAltValue();
                }
            }
        }
        assertionsOff = skipCheck;
    }
}
