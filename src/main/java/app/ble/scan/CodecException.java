package app.ble.scan;

/**
 * Exception carrying a 16-bit reason code.
 */
public class CodecException extends BaseCodecException {

    /**
     * Reason codes are plain shorts; the meaning of each value is set by the code that throws it.
     */
    public final static short ERR_CODE_1 = (short) 0x0001;

    public final static short ERR_CODE_2 = (short) 0x0002;

    public final static short ERR_CODE_3 = (short) 0x0003;

    public final static short ERR_CODE_4 = (short) 0x0004;

    public final static short ERR_CODE_5 = (short) 0x0005;

    public final static short ERR_CODE_6 = (short) 0x0006;

    /**
     * Constructs a new CodecException with a specific reason code.
     *
     * @param reason a 16-bit error reason code
     */
    public CodecException(short reason) {
        // The reason is stored by BaseCodecException.
        super(reason);
    }

    /**
     * Throws a CodecException.
     * This method never returns normally.
     *
     * @param reason a 16-bit error reason code
     * @throws CodecException always thrown
     */
    public static void throwError(short reason) throws CodecException {
        // Declared void so callers can use it as a statement; code after the call is unreachable
        // whenever it runs.
        throw new CodecException(reason);
    }
}
