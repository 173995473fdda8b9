package app.ble.scan;

public final class SessionParams {

    private SessionParams() {
    }
}
