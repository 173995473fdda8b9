package app.ble.scan;

/** Exception carrying a 16-bit reason code. */
public class StatusWordException extends BaseCodecException {

    public StatusWordException(short reason) {
        super(reason);
    }

    /** Always throws. */
    public static void throwIt(short reason) throws StatusWordException {
        throw new StatusWordException(reason);
    }
}
