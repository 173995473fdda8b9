package app.ble.scan;

/** Exception carrying a 16-bit reason code. */
public class AgreementException extends BaseCodecException {

    public AgreementException(short reason) {
        super(reason);
    }

    /** Always throws. */
    public static void throwError(short reason) throws AgreementException {
        throw new AgreementException(reason);
    }
}
