/*
 * Storage contract for initial credentials, saved state pages, and wiping.
 */
package app.ble.scan;

public interface StateStore {
    CredentialBundle getInitData();

    boolean saveState(byte[][] data);

    void wipe();
}
