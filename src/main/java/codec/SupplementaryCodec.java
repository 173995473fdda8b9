/*
 * Encodes an int as its remainder modulo 1048576 plus 65536, decodes by subtracting 65536, and
 * accepts 65536..1114111 as valid. Inputs 0..1048575 round-trip; any other input decodes to its
 * remainder. The static block and every method except getMaxCode also test, and may overwrite, the
 * public check fields.
 */
package codec;

/**
 * Maps code points into 65536..1114111 and back. The public check fields only feed consistency
 * checks that reset those fields.
 */
public final class SupplementaryCodec extends CodePointCodec {

    private static final int SUPPLEMENTARY_OFFSET = 65536;
    private static final int SUPPLEMENTARY_RANGE = 1048576;
    private static final int MAX_CODE_POINT = 1114112;

    public static int checkModulus = 2;
    public static int checkAddend;
    public static int checkResult;
    public static int checkValue;
    private static final boolean assertionsDisabled;

    static {
        // checkModulus is already 2, and 37 * 38 = 1406 is even, so with assertions off the nested
        // reassignments are skipped and the fields keep 37, 1 and 0.
        checkValue = 37;
        checkAddend = 1;
        // The final flag is set once on each branch, following the assertion status requested for
        // this class.
        if (SupplementaryCodec.class.desiredAssertionStatus()) {
            assertionsDisabled = false;
        } else {
            assertionsDisabled = true;
            int current = checkValue;
            if (current * (checkAddend + current) % checkModulus != 0) {
                int replacement = constantFortyNine();
                checkValue = replacement;
                checkResult = 32;
                if (replacement * (checkAddend + replacement) % checkModulus != 0) {
                    checkValue = constantFortyNine();
                    checkResult = constantFortyNine();
                }
            }
        }
    }

    public static int constantFortyNine() {
        return 49;
    }

    public static int constantOne() {
        return 1;
    }

    public static int constantZero() {
        return 0;
    }

    @Override
    public int encodeCode(int codePoint) {
        int current = checkValue;
        if (current * (checkAddend + current) % checkModulus != 0) {
            checkValue = 6;
            checkResult = constantFortyNine();
        }
        // Java's % keeps the sign of the dividend, so -1 gives -1, is raised to 1048575 and
        // encodes to 1114111, the top of the valid range.
        int remainder = codePoint % SUPPLEMENTARY_RANGE;
        if (remainder < 0) {
            remainder += SUPPLEMENTARY_RANGE;
            if ((checkValue + constantOne()) * checkValue % checkModulus != checkResult) {
                checkValue = constantFortyNine();
                checkResult = 13;
            }
        }
        // Example: 70000 encodes to 135536, and decodeCode turns that back into 70000.
        return remainder + SUPPLEMENTARY_OFFSET;
    }

    @Override
    public boolean isValidCode(int codePoint) {
        if (codePoint < SUPPLEMENTARY_OFFSET) {
            return false;
        }
        // 50 * 49 = 2450 is even, so with the default modulus of 2 this block is skipped.
        if (((constantFortyNine() + constantOne()) * constantFortyNine()) % checkModulus
                != constantZero()) {
            int current = checkValue;
            if (current * (checkAddend + current) % checkModulus != 0) {
                checkValue = constantFortyNine();
                checkResult = 4;
            }
            checkValue = 47;
            checkResult = constantFortyNine();
        }
        // The upper bound is exclusive: 1114111 is valid and 1114112 is not.
        return codePoint < MAX_CODE_POINT;
    }

    @Override
    public int getMaxCode() {
        // Counts the remainders 0..1048575 that encodeCode can produce.
        return SUPPLEMENTARY_RANGE;
    }

    @Override
    public int decodeCode(int codePoint) {
        // With assertions on, codes below 65536 raise AssertionError; with them off, those codes
        // decode to negative numbers.
        if (!assertionsDisabled) {
            assert codePoint >= SUPPLEMENTARY_OFFSET :
                    "A pre-compacted codepoint should be greater than 65536";
        }
        if ((checkAddend + checkValue) * checkValue % checkModulus
                != constantZero()) {
            if ((constantFortyNine() + constantOne()) * constantFortyNine()
                    % checkModulus != checkResult) {
                checkValue = constantFortyNine();
                checkResult = constantFortyNine();
            }
            checkValue = constantFortyNine();
            checkAddend = constantFortyNine();
        }
        return codePoint - SUPPLEMENTARY_OFFSET;
    }
}
