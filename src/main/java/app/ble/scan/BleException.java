package app.ble.scan;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class BleException extends RuntimeException {

    public BleException() {
        super();
    }

    public BleException(String message) {
        super(message);
    }

    public BleException(String message, Throwable cause) {
        super(message, cause);
    }

    public BleException(Throwable cause) {
        super(cause);
    }
}
