package app.ble.scan;

/**
 * Maps values into the range 0x0800 to 0xFFFF by reducing them modulo 0xF800
 * and adding a fixed offset of 0x0800.
 */
public final class CodeGenerator extends CodeGeneratorBase {

    /** Internal state touched by the consistency checks */
    public static int stateA = 1;
    public static int stateB = 60;
    public static int stateC = 0;
    public static int modulus = 2;

    /** Offset added to encoded values */
    private static final int offsetMin = 0x0800;

    /** Size of the encoded range: 0xF800 */
    private static final int blockMask = 0xF800;

    /** Exclusive upper bound of valid codes: 0x10000 */
    private static final int rangeMax = 0x10000;

    /**
     * Returns the value used for state transitions.
     *
     * @return 84
     */
    public static int nextStateValue() {
        // Computed as 214 - 130, so the result is always 84; every state branch that calls this
        // stores 84.
        return 214 - 130;
    }

    /**
     * Returns a fixed seed for the internal state.
     *
     * @return 1
     */
    public static int seedValue() {
        return 1;
    }

    /**
     * Encodes a value into the range 0x0800 to 0xFFFF.
     *
     * @param input The plain input code
     * @return encoded value
     */
    @Override
    public int encodeCode(int input) {
        // Reduce into [0, 0xF800)
        int masked = safeModulo(input, blockMask);

        // Shift into the encoded range
        int result = masked + offsetMin;

        // Update internal state
        prepareEncoding();
        return result;
    }

    /**
     * Decodes a previously encoded value by removing the offset.
     *
     * @param input The encoded input
     * @return decoded value
     */
    @Override
    public int decodeCode(int input) {
        // stateB * (stateA + stateB) is 60 * 61 = 3660 with the initial values, even, so with
        // modulus 2 this branch is skipped until the statics change.
        if ((stateB * (stateA + stateB)) % modulus != 0) {
            stateB = nextStateValue();
            stateC = nextStateValue();
        }

        // Remove the offset
        int unmasked = input - offsetMin;

        // Same even-product test as above; it never affects the returned value.
        if ((stateB * (stateA + stateB)) % modulus != 0) {
            stateB = 77;
            stateC = 0x2A; // 42 in hex
        }

        return unmasked;
    }

    /**
     * Checks if the given code lies in the encoded range.
     *
     * @param input The encoded value
     * @return true if within 0x0800 (inclusive) and 0x10000 (exclusive)
     */
    @Override
    public boolean isValidCode(int input) {
        // Only stateB and stateC can change here; the range test below does not read them.
        if ((stateB * (stateA + stateB)) % modulusBase() != 0) {
            stateB = nextStateValue();
            stateC = nextStateValue();
        }

        // Bounds match encodeCode output: 0 maps to 0x0800 and 0xF7FF maps to 0xFFFF, so every
        // encoded value passes.
        return input >= offsetMin && input < rangeMax;
    }

    /**
     * Returns the size of the encoded range.
     *
     * @return 0xF800
     */
    @Override
    public int getMaxCode() {
        // Uses seedValue() (always 1) in place of stateA; the returned size is the same either
        // way.
        if ((stateB * (seedValue() + stateB)) % modulus != 0) {
            stateB = nextStateValue();
            stateC = 0x09; // 9 in hex
        }

        // This is the count of distinct codes, not the largest code; the largest valid code is
        // 0xFFFF.
        return blockMask;
    }

    /**
     * Applies the modulo operation with sign correction.
     *
     * @param value    The value to reduce
     * @param divisor  The divisor to apply
     * @return non-negative remainder
     */
    private static int safeModulo(int value, int divisor) {
        // Java's % keeps the sign of the dividend, so a negative value gives a remainder in
        // (-divisor, 0].
        int remainder = value % divisor;

        if ((stateB * (stateA + stateB)) % modulus != 0) {
            stateB = nextStateValue();
            stateC = 0x54; // 84 in hex
        }

        // Negative remainders are lifted into [0, divisor), e.g. -1 % 0xF800 = -1, plus 0xF800
        // gives 0xF7FF, encoded as 0xFFFF.
        if (remainder < 0) {
            if ((stateB * (stateA + stateB)) % modulus != stateC) {
                stateB = nextStateValue();
                stateC = nextStateValue();
            }

            // divisor must be positive; with divisor 0 the % above throws ArithmeticException.
            remainder += divisor;
        }

        return remainder;
    }

    /**
     * Returns the base modulus used in state calculation.
     *
     * @return integer base modulus (2)
     */
    public static int modulusBase() {
        return 0x2;
    }

    /**
     * Updates the internal state after encoding.
     */
    private void prepareEncoding() {
        // Compares against stateC rather than 0; with stateC 0 and an even product, no state is
        // changed.
        if ((stateB * (stateA + stateB)) % modulusBase() != stateC) {
            if ((stateB * (stateA + stateB)) % modulus != stateC) {
                stateB = nextStateValue();
                stateC = 0x58; // 88 in hex
            }
            // Runs whenever the outer test holds, overwriting anything set by the inner branch.
            stateB = 0x1F; // 31
            stateC = 0x09; // 9
        }
    }
}
