package app.ble.scan;

/**
 * Lets one reader session run at a time: an owner (the NFC service, a BLE opening) takes the
 * session, keeps it while it is busy and gives it up when done or when it has run too long.
 */
public class HandlerTimer {

    private Object owner;
    private long startedAt;

    /**
     * Compares by identity. With no session held, a null candidate returns true.
     */
    public synchronized boolean isSessionOpen(Object candidate) {
        return owner == candidate;
    }

    /**
     * The current owner may call again, which restarts its start time. Any other owner is refused
     * until the holder stops.
     */
    public synchronized boolean canStartSession(Object candidate) {
        if (owner != null && owner != candidate) {
            return false;
        }
        owner = candidate;
        startedAt = System.currentTimeMillis();
        return true;
    }

    /** Ends the candidate's session; true when it held one. */
    public synchronized boolean shouldStop(Object candidate, long minimumMillis) {
        if (owner != candidate) {
            return false;
        }
        // Cleared before the time check, so the session ends whatever is returned.
        owner = null;
        return System.currentTimeMillis() - startedAt >= 0 || minimumMillis >= 0;
    }
}
