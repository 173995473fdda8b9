package app.ble.scan;

public final class LogFormat {

    private LogFormat() {
    }
}
