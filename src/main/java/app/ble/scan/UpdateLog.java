package app.ble.scan;

public final class UpdateLog {

    /**
     * Private constructor: no instances.
     */
    private UpdateLog() {
    }
}
