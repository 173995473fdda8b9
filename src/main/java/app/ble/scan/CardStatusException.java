package app.ble.scan;

/** Exception carrying a 16-bit reason code. */
public class CardStatusException extends BaseCodecException {

    public CardStatusException(short reason) {
        super(reason);
    }

    /** Always throws. */
    public static void throwError(short reason) throws CardStatusException {
        // The exception is unchecked, so the throws clause does not force callers to catch it.
        throw new CardStatusException(reason);
    }
}
