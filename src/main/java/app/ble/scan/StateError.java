package app.ble.scan;

/** Exception carrying a 16-bit reason code. */
public class StateError extends BaseCodecException {

    public StateError(short reason) {
        super(reason);
    }

    /** Always throws. */
    public static void fail(short reason) throws StateError {
        throw new StateError(reason);
    }
}
