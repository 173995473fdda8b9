package app.ble.scan;

/** Defaults of the transaction executor. */
public final class ExecutorHelper {

    /**
     * 60_000 ms is one minute.
     */
    private static final long DEFAULT_TIMEOUT_MS = 60_000;

    private ExecutorHelper() {
    }

    public static long defaultTimeout() {
        return DEFAULT_TIMEOUT_MS;
    }
}
