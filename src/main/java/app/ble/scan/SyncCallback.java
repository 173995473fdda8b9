package app.ble.scan;

/** Told when the key manager becomes ready, so a waiting synchronisation can run. */
public interface SyncCallback {

    void clear();
}
