/*
 * Runnable that stamps the controller's opened-at value with the elapsed-realtime clock, then asks
 * the session's scanner to schedule a scan.
 */
package app.ble.scan;

import android.os.SystemClock;

public final class ScanTimeoutTask implements Runnable {
    public final ReaderSessionController controller;

    public ScanTimeoutTask(ReaderSessionController readerSessionController) {
        this.controller = readerSessionController;
    }

    @Override
    public final void run() {
        ReaderSessionController.getLog(this.controller);
        ReaderSessionController.setOpenedAtValue(this.controller, SystemClock.elapsedRealtime());
        this.controller.getSessionDeps().getScanner().scheduleScan();
    }
}
