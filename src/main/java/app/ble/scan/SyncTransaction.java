package app.ble.scan;

/**
 * A synchronisation point queued behind the endpoint's transactions: when it runs, everything
 * queued before it has been sent, so it reports success.
 */
public class SyncTransaction implements Transaction {

    private final SessionFactory sessionFactory;
    private final SyncCallback callback;

    public SyncTransaction(SessionFactory sessionFactory, SyncCallback callback) {
        this.sessionFactory = sessionFactory;
        this.callback = callback;
    }

    @Override
    public FailureResult execute() {
        // Succeeds with true without touching the session factory or the callback.
        return new SuccessResult(true);
    }
}
