package app.ble.scan;

/** Exception carrying a 16-bit reason code. */
public class CardException extends BaseCodecException {

    public CardException(short reason) {
        super(reason);
    }

    /** Always throws. */
    public static void throwError(short reason) throws CardException {
        throw new CardException(reason);
    }
}
