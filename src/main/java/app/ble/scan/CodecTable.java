/*
 * Holds three shared codec instances and picks one for a bit mask, leaving the actual encoding to
 * subclasses through the four abstract methods. The static initializer builds the codecs and runs
 * two counter checks. With the fixed values these checks never change stateSeed or stateFlag,
 * because 55 * (1 + 55) = 3080 and 3080 % 2 = 0.
 */
package app.ble.scan;

public abstract class CodecTable {
    public static final CodecTable DEFAULT_TABLE;
    public static int stateSeed;
    public static int stateFlag;
    public static final CodecTable HIGH_TABLE;
    public static int keyOffset = 1;
    public static final CodecTable ZERO_TABLE;
    public static int modulusKey = 2;

    static {
        stateFlag = 96;
        DefaultCodec defaultCodec = new DefaultCodec();
        if (getSeedValue() * (keyOffset + getSeedValue()) % modulusKey != 0) {
            stateFlag = 1;
            stateSeed = getSeedValue();
        }
        DEFAULT_TABLE = defaultCodec;
        ZERO_TABLE = new ZeroCodec();
        HighCodec highCodec = new HighCodec();
        if (getSeedValue() * (keyOffset + getSeedValue()) % CodecTable.getModulus() != 0) {
            stateFlag = 69;
            stateSeed = getSeedValue();
        }
        HIGH_TABLE = highCodec;
    }

    // Chooses the table by the highest bit range present in the mask; an empty mask uses the zero table.
    public static CodecTable forMask(int maskBits) {
        // 63488 (0xF800) is tested before 1920 (0x0780), so a mask of 0x0900 gives HIGH_TABLE,
        // 0x0100 gives ZERO_TABLE and 0x0005 gives DEFAULT_TABLE.
        CodecTable codecTable = maskBits == 0 ? ZERO_TABLE : (maskBits & 63488) != 0 ? HIGH_TABLE : (maskBits & 1920) != 0 ? ZERO_TABLE : DEFAULT_TABLE;
        return codecTable;
    }

    public abstract int getMaxCode();

    public abstract boolean isValidCode(int codePoint);

    public abstract int encodeCode(int codePoint);

    public abstract int decodeCode(int codePoint);

    public static int getSeedValue() {
        return 55;
    }

    public static int getModulus() {
        return 2;
    }
}
