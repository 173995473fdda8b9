package app.ble.scan;

/** One unit of SDK work run by the {@link TransactionExecutor}; its result reports back. */
public interface Transaction {

    /**
     * A null result, or one that is not ready, reports nothing to any callback.
     */
    FailureResult execute();
}
