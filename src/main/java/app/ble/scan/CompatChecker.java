package app.ble.scan;

/** The connection options of a reader's GATT session, and how the device build was judged for it. */
public interface CompatChecker {

    enum ScanEvents {
        EXCLUDED_INTEGRITY_FAILED,
        UNEXPECTED
    }

    boolean autoConnect();

    boolean shouldNegotiateMtu();

    int transportFlags();

    int physicalFlags();

    byte[] getEotPayload();

    int getConnectionPriority();

    /**
     * The timeouts are plain ints with no unit in the type, so implementations and callers must
     * agree on one.
     */
    int getConnectionTimeout();

    int getDisconnectionTimeout();

    int getApduTimeout();

    int getApduFragmentTimeout();

    boolean isEnabled();
}
