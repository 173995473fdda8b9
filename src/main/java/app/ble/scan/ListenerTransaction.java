package app.ble.scan;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

/** Tells the connection listener that a transaction for the endpoint begins. */
public class ListenerTransaction implements Transaction {

    private final MobileKeysCallback callback;
    private final ConnectionListener listener;
    private final EndpointSettings settings;

    public ListenerTransaction(MobileKeysCallback callback, ConnectionListener listener, EndpointSettings settings) {
        this.callback = callback;
        this.listener = listener;
        this.settings = settings;
    }

    @Override
    public FailureResult execute() {
        // A null listener is allowed; the transaction then only reports success.
        if (listener != null) {
            // Settings must be non-null whenever a listener is set.
            listener.onSessionEvent(settings.getLocale());
        }
        return new SuccessResult(false);
    }
}
