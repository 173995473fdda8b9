package app.ble.scan;

public final class DebugGuard {

    private DebugGuard() {
    }
}
