/*
 * Scan lifecycle callbacks; each is called by one BleScanner4 method.
 */
package app.ble.scan;

public interface ScanStateListener {
    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onTimeout();

    void onError();
}
