package app.ble.scan;

public final class CipherUtilities {

    private CipherUtilities() {
    }
}
