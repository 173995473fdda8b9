package app.ble.scan;

/**
 * Exception carrying a 16-bit status code.
 */
public class SecurityStatusException  extends BaseCodecException {

    public final static short ERR_CODE_1 = (short) 0x0001;

    public final static short ERR_CODE_2 = (short) 0x0002;

    public final static short ERR_CODE_3 = (short) 0x0003;

    public final static short ERR_CODE_4 = (short) 0x0004;

    public final static short ERR_CODE_170 = (short) 0x00AA;

    public final static short ERR_CODE_171 = (short) 0x00AB;

    public final static short ERR_CODE_172 = (short) 0x00AC;

    /**
     * Constructs a new SecurityStatusException with the given reason code.
     *
     * @param reason a 16-bit status code
     */
    public SecurityStatusException(short reason) {
        super(reason);
    }

    /**
     * Throws a SecurityStatusException with the given status code.
     * This method never returns normally.
     *
     * @param reason a 16-bit status code
     * @throws SecurityStatusException always thrown
     */
    public static void throwError(short reason) throws SecurityStatusException {
        throw new SecurityStatusException(reason);
    }
}
