/*
 * Switches BLE scanning between Dallanex, Telmetia or both scanner kinds, and stores every device
 * they report in the shared KSBLEServiceDataModel. setScanningMode rebuilds the scanner list
 * through initScanners. startScanning creates the background HandlerThread and the list when they
 * are missing, then starts each scanner in order, pausing 50 ms after any scanner it actually
 * started. stopScanning halts every scanner, while stopScanningFromTimer leaves a Telmetia scan
 * running until its 32 second period ends. release ends the thread and clears scanningEnabled, and
 * no shown code sets that flag back to true.
 */
package com.dallanex.kastlesdk.ble.bluetooth;

import android.os.Handler;
import android.os.HandlerThread;

import com.dallanex.kastlesdk.telmetia.KSBLETelmetiaScanner;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.dallanex.scan.KSBLEDallanexScanner;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.constant.KSBLEScanningSupportMode;
import com.dallanex.kastlesdk.logging.KSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the Dallanex and Telmetia scanners, runs them on one background thread and keeps the shared
 * data model's scanning flag in step with them.
 */
public class KSBluetoothScanManager implements KSBLEDeviceScanCallback, KSBLEScannerHandler {

    private static final String logTag = KSBluetoothScanManager.class.getCanonicalName();


    /**
     * Created once by ensureBackgroundHandler and handed out by getHandler; it is null before the
     * first startScanning and after release.
     */
    private Handler backgroundHandler;

    /**
     * Both scanner objects are kept across mode changes, so switching modes reuses an existing
     * instance instead of building a new one.
     */
    private KSBLEDallanexScanner dallanexScanner;
    private KSBLETelmetiaScanner telmetiaScanner;

    /**
     * Scanners in start and stop order; null until initScanners runs and again after release.
     */
    private List<KSBLEScanner> scanners;

    /**
     * Cleared only by release. Once it is false, no handler is created, startScanning returns
     * false, and neither stop method walks the scanners.
     */
    private boolean scanningEnabled = true;

    // 1: Dallanex only, 2: Telmetia only, 3: Dallanex and Telmetia
    private int scanningMode = KSBLEScanningSupportMode.SCAN_NONE;

    public KSBluetoothScanManager() {
    }

    private synchronized void ensureBackgroundHandler() {
        if (scanningEnabled  && backgroundHandler == null) {
            HandlerThread t = new HandlerThread("Background Scanner");
            if (!t.isAlive()) {
                t.start();
                // getLooper waits until the started thread has prepared its looper, so the Handler
                // is bound to that background thread.
                backgroundHandler = new Handler(t.getLooper());
            }
        }
    }


    /**
     * stopScanning must run before scanningEnabled is cleared, because it only walks the scanners
     * while the manager is enabled.
     */
    public synchronized void release() {
        stopScanning();
        // Forces the shared flag off even when stopScanning found no scan in progress.
        KSBLEServiceDataModel.getInstance().setScanningInProgress(false);
        scanners = null;
        if (backgroundHandler != null) {
            if (backgroundHandler.getLooper() != null) {
                // Quitting the looper ends the background thread; after this, getHandler returns
                // null.
                backgroundHandler.getLooper().quit();
            }
        }
        backgroundHandler = null;
        scanningEnabled = false;
        telmetiaScanner = null;
        dallanexScanner = null;
        scanningMode = KSBLEScanningSupportMode.SCAN_NONE;
    }

    /**
     * Returns the result of the last scanner's startScan, so with both scanners it reflects
     * Telmetia rather than Dallanex.
     */
    public synchronized boolean startScanning() {
        // Creates the thread before any scanner is built or started.
        ensureBackgroundHandler();
        // If scanningMode matches none of the three scanner modes, the list stays empty and the
        // method returns false.
        if (scanners == null) {
            initScanners();
        }
        boolean started = false;
        // After release this returns false, even though initScanners above may already have
        // rebuilt the list.
        if (!scanningEnabled) {
            KSLogger.i(null,logTag, "KSBluetoothScanManager initialization failed. starting Scanning Failed");
            return started;
        }
        KSLogger.i(null,logTag, "Dallanex System : Start BLE Scanning");
        // scanToStart records whether the previous scanner was started, so the pause only
        // separates two real starts. For example, with Dallanex then Telmetia, the Telmetia start
        // waits 50 ms.
        boolean scanToStart = false;
        for (KSBLEScanner scanner : this.scanners) {
            if (scanToStart) {
                pauseBetweenScans();
            }
            scanToStart = false;
            if (scanner instanceof KSBLETelmetiaScanner) {
                // Telmetia is held back for 3 seconds after a Dallanex reader credential write; e.g.
                // a write at t=10000 allows a start only from t=13000.
                if (!scanner.isScanningInProgress() && (KSBLEServiceDataModel.getInstance().getLastKaslteReaderCredentialsWriteTime() + 3000L <= System.currentTimeMillis())) {
                    KSLogger.i(null,logTag, "Dallanex System : Start Telmetia Scanning");
                    scanToStart = true;
                    // The 32 second period matches the age stopScanningFromTimer waits for before
                    // it stops Telmetia.
                    started = scanner.startScan(32000L); // 32 Seconds

                } else {
                    KSLogger.d(null,logTag, "Dallanex System : No need to start Telmetia Scanning as already running");
                }
            } else {
                scanToStart = true;
                started = scanner.startScan(); // no need to add timer
            }
            // A success sets the shared flag, but nothing here clears it, so one started scanner
            // is enough for the stop methods to act.
            if(started) {
                KSBLEServiceDataModel.getInstance().setScanningInProgress(started);
            }
        }
        return started;
    }

    /**
     * Returns the shared flag's value from before the stop, not whether any scanner actually
     * stopped.
     */
    public synchronized boolean stopScanning() {
        KSBLEServiceDataModel dm = KSBLEServiceDataModel.getInstance();
        boolean isScanningInProgress = dm.isScanningInProgress();
        KSLogger.i(null,logTag, "Dallanex System : Stop BLE Scanning");
        // The gate is the shared flag alone; a scanner's own in-progress flag is not checked
        // before stopScan.
        if (isScanningInProgress && scanningEnabled) {
            for (KSBLEScanner scanner : this.scanners) {
                scanner.stopScan();
            }
            dm.setScanningInProgress(false);
            // The engine is told only when scanners were actually stopped.
            KSBLEServiceEngine.getInstance().onScanStopped();
        }
        // Clears the credential write time so the next Telmetia start is not delayed.
        KSBLEServiceDataModel.getInstance().setLastKaslteReaderCredentialsWriteTime(0L);
        return isScanningInProgress;
    }

    /**
     * Returns true only when every scanner was stopped; an Telmetia scan younger than 32 seconds
     * is left running and keeps the flag set.
     */
    public synchronized boolean stopScanningFromTimer() {
        KSBLEServiceDataModel dm = KSBLEServiceDataModel.getInstance();
        KSLogger.i(null,logTag, "Dallanex System : Stop BLE Scanning from Timer");
        boolean isScanningStopped = false;
        boolean isScanningInProgress = dm.isScanningInProgress();
        if (isScanningInProgress && scanningEnabled) {
            // counter counts only scanners stopped in this pass. For example, with both scanners
            // running, Dallanex is stopped and a Telmetia scan 10 seconds old is kept, so counter
            // is 1 of 2 and the flag stays set.
            int counter = 0;
            boolean scanToStop = false;
            for (KSBLEScanner scanner : this.scanners) {
                if (scanner.isScanningInProgress()) {
                    // scanToStop holds over from the last running scanner, so the 50 ms pause
                    // follows only a scanner that was actually stopped.
                    if (scanToStop) {
                        pauseBetweenScans();
                    }
                    if (scanner instanceof KSBLETelmetiaScanner) {
                        // Telmetia started at t=5000 is kept until t=37000, matching its 32 second
                        // scan period.
                        if (System.currentTimeMillis() <= scanner.getLastBLEScannedStartTime() + 32000L) {
                            scanToStop = false;
                            KSLogger.d(null,logTag, "Dallanex System: Skip Stop Telmetia Scanning as per timer logic");
                        } else {
                            KSLogger.i(null,logTag, "Dallanex System: Stop Telmetia Scanning from timer as BLE Scanning need to be restart as per timer logic");
                            scanner.stopScan();
                            scanToStop = true;
                        }
                    } else {
                        KSLogger.i(null,logTag, "Dallanex System: Stop Other Scanner Scanning");
                        scanner.stopScan(); // no need to add timer
                        scanToStop = true;
                    }
                    if (scanToStop) {
                        counter++;
                    }
                }
            }
            // An idle scanner is never counted, so any scanner not running keeps the flag set.
            if (dm.isScanningInProgress() && (counter == this.scanners.size())) {
                dm.setScanningInProgress(false);
                isScanningStopped = true;
            }
            // The engine is notified even when Telmetia was kept running and the flag stays set.
            KSBLEServiceEngine.getInstance().onScanStopped();
        }
        return isScanningStopped;
    }

    /**
     * Rebuilds the list from scanningMode and reuses existing scanner objects. Both start times
     * are reset to 0, so the timer no longer counts either scanner as recently started.
     */
    private synchronized void initScanners() {
        KSLogger.d(null,logTag, "Initialize Scanners : " + scanningMode);
        if (this.scanners != null) {
            // Stops the old mode's scanners while they can still be reached, before the list is
            // replaced.
            stopScanning();
        }
        this.scanners = new ArrayList<>();

        if (scanningMode == KSBLEScanningSupportMode.SCAN_DEVICE_DALLANEX) {
            if (dallanexScanner == null)
                dallanexScanner = new KSBLEDallanexScanner(this, this);
            this.scanners.add(dallanexScanner);
        } else if (scanningMode == KSBLEScanningSupportMode.SCAN_DEVICE_TELMETIA) {
            if (telmetiaScanner == null)
                telmetiaScanner = new KSBLETelmetiaScanner(this, this);
            this.scanners.add(telmetiaScanner);
        } else if (scanningMode == KSBLEScanningSupportMode.SCAN_DEVICE_DALLANEX_TELMETIA) {
            if (dallanexScanner == null)
                dallanexScanner = new KSBLEDallanexScanner(this, this);
            if (telmetiaScanner == null)
                telmetiaScanner = new KSBLETelmetiaScanner(this, this);
            this.scanners.add(dallanexScanner);
            this.scanners.add(telmetiaScanner);
        }

        if (dallanexScanner != null)
            dallanexScanner.updateLastBLEScannedStartTime(0L);
        if (telmetiaScanner != null)
            telmetiaScanner.updateLastBLEScannedStartTime(0L);
    }

    @Override
    public void onScanBLEDevice(KSBLEDevice device) {
        KSBLEServiceDataModel dm = KSBLEServiceDataModel.getInstance();
        if (device != null) {
            device.setScanTime(System.currentTimeMillis());
            dm.addScannedReaderInfoItem(device);
            KSBLEServiceDataModel.getInstance().addBLEDeviceMapping(device);
        }
    }

    @Override
    public synchronized Handler getHandler() {
        if (scanningEnabled && backgroundHandler != null) {
            return backgroundHandler;
        }
        return null;
    }

    /**
     * Rebuilds only on a real change. For example, going from Dallanex only to both stops a
     * running Dallanex scan and builds a two-scanner list, which starts nothing until
     * startScanning is called; setting the same mode again changes nothing.
     */
    public synchronized void setScanningMode(int mode) {
        KSLogger.i(null,logTag, "Previous Scanning Mode : " + scanningMode);
        KSLogger.i(null,logTag, "Current Scanning Mode : " + mode);

        if (this.scanningMode != mode) {
            this.scanningMode = mode;
            initScanners();
        }
    }

    /**
     * Sleeps on the calling thread while it holds the manager's lock, so other synchronized calls
     * wait too; an interrupt is only logged.
     */
    private void pauseBetweenScans() {
        try {
            Thread.sleep(50L);
        } catch (InterruptedException e) {
            KSLogger.exception(KSBluetoothScanManager.class,logTag, e);
        }
    }
}
