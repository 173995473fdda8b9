package app.ble.scan;

public class PlaceholderFactory {
    public static ApduTransceiver createPlaceholder(byte tag, Object payload, short length) {
        SecureException.throwError((short) 0x6A81);
        return null;
    }
}
