package app.ble.scan;

/**
 * Unchecked, so callers need not declare it. It carries only the standard message and cause.
 */
public class GattException extends RuntimeException {

    public GattException() {
        super();
    }

    public GattException(String message) {
        super(message);
    }

    public GattException(String message, Throwable cause) {
        super(message, cause);
    }

    public GattException(Throwable cause) {
        super(cause);
    }
}
