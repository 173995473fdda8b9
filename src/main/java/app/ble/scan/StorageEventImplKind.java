package app.ble.scan;

/** What happened to the endpoint's stored data. */
public enum StorageEventImplKind {
    /**
     * The constant names are sent as the kind attribute, so renaming one changes the reported
     * value.
     */
    SYNC_EVENT, DECRYPTION_FAILED, ENCRYPTION_FAILED
}
