package app.ble.scan;

/**
 * Checked, unlike GattException, so callers must catch it or declare it.
 */
public class ReadbackException extends Exception {

    public ReadbackException() {
        super();
    }

    public ReadbackException(String message) {
        super(message);
    }

    public ReadbackException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReadbackException(Throwable cause) {
        super(cause);
    }
}
