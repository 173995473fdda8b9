package app.ble.scan;

/** Exception carrying a 16-bit reason code. */
public class ApduException extends BaseCodecException {

    public ApduException(short reason) {
        super(reason);
    }

    /** Always throws. */
    public static void throwError(short reason) throws ApduException {
        // The exception is unchecked, so the throws clause does not force callers to catch it.
        throw new ApduException(reason);
    }
}
