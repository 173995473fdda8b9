package app.ble.scan;

/** An HTTP exchange failed. */
public class HttpException extends CommunicationException {

    /**
     * Carries only a message; use the other constructor to keep the cause.
     */
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
