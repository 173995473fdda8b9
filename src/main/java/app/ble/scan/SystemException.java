package app.ble.scan;

/** Exception carrying a 16-bit reason code. */
public class SystemException extends BaseCodecException {

    public SystemException(short reason) {
        super(reason);
    }

    /** Always throws. */
    public static void throwError(short reason) throws SystemException {
        // Declared void, so a caller that needs a value must still return or throw after this
        // call.
        throw new SystemException(reason);
    }
}
