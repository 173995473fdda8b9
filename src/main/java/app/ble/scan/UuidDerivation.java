package app.ble.scan;

public final class UuidDerivation {

    private UuidDerivation() {
    }
}
