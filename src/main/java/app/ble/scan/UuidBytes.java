package app.ble.scan;

public final class UuidBytes {

    private UuidBytes() {
    }
}
