/*
 * Contract for a key holder that a sync scheduler polls and notifies.
 */
package app.ble.scan;

public interface KeyManager {
    void onSyncComplete();

    boolean isReady();

    void registerCallback(SyncCallback callback);
}
