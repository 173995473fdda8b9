package app.ble.scan;

public final class HashFormatter {

    private HashFormatter() {
    }
}
