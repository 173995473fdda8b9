package app.ble.scan;

/** Passes the end of a reader connection to the connection listener. */
public class ConnectionEventHandler {

    private final ConnectionListener listener;

    public ConnectionEventHandler(ConnectionListener listener) {
        this.listener = listener;
    }

    public void dispatch() {
        // With a null listener, dispatch does nothing.
        if (listener != null) {
            listener.onClosed();
        }
    }

    /**
     * Does exactly what dispatch does.
     */
    public void handle() {
        dispatch();
    }
}
