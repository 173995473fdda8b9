package app.ble.scan;

public final class CcmCipher {

    private CcmCipher() {
    }
}
