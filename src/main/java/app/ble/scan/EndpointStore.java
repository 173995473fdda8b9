package app.ble.scan;

/** The endpoint's stored state beside the secure element: setup, sync times and checksums. */
public interface EndpointStore extends DeviceInfo {

    /** The invitation code of a setup in progress, or null. */
    String getTitle();

    /**
     * Stores a time in milliseconds under a caller-chosen key; remove drops it.
     */
    void storeTime(String key, long timeMillis);

    long getTimeFor(String key);

    void remove(String key);

    String sessionId();

    long storedChecksum();

    void saveChecksum(long checksum);

    void markUpdated(String seosId, long timeMillis);

    boolean hasData();
}
