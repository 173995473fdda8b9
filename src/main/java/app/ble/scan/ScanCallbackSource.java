/*
 * Receives a scanner's start, stop and result notifications.
 */
package app.ble.scan;

public interface ScanCallbackSource {
    void onScanStart();

    void onScanStop();

    void onScanResult(PooledScanResult pooledScanResult);
}
