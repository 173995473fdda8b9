/*
 * Reports status SW_6A81 through SecureException and builds no transceiver from its arguments.
 */
package app.ble.scan;

public class PlaceholderFactory {
    public static ApduTransceiver createPlaceholder(byte tag, Object payload, short length) {
        SecureException.throwError(StatusCodes.SW_6A81);
        return null;
    }
}
