package app.ble.scan;

/** The server could not be reached or answered nothing usable. */
public class CommunicationException extends Exception {

    /**
     * Checked, so callers must catch or declare it. DefaultClientApi turns it into a response with
     * status 0.
     */
    public CommunicationException(String message) {
        super(message);
    }

    public CommunicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
