/*
 * Runnable that reads the owner's key handler, clears the current session, stores the current
 * elapsed-realtime clock as the owner's timeout value, then starts the key handler at once.
 */
package app.ble.scan;

import android.os.SystemClock;

public final class ScanCleanupTask implements Runnable {
    public final BleOpeningListener owner;

    @Override
    public final void run() {
        BleOpeningListener.getLog(this.owner);
        BleScanner4 keyHandler = BleOpeningListener.getKeyHandler(this.owner);
        BleOpeningListener.setCurrentSession(this.owner, null);
        BleOpeningListener.setTimeoutMillis(this.owner, SystemClock.elapsedRealtime());
        keyHandler.startImmediately();

    }

    public ScanCleanupTask(BleOpeningListener owner) {
        this.owner = owner;
    }
}
