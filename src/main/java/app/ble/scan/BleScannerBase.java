/*
 * Abstract base for BLE scanners that drives start and stop through two runnables handed to a
 * TaskExecutor, and tracks whether a scan is running. Subclasses supply canScan, hasPermissions,
 * shouldRetry and the start and stop hooks. The start task stores canScan's result in the scanning
 * flag, then either tells the listener the scan started or reschedules itself. Bluetooth state
 * changes from the receiver cancel pending tasks when Bluetooth is turned off and schedule a start
 * one delay later when it is turned on, while scan results reach the listener through
 * notifyListener.
 */
package app.ble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BleScannerBase implements BluetoothStateChangeReceiver.BluetoothStateChangedListener, StateListener2 {
    private static final Logger LOG = LoggerFactory.getLogger(BleScannerBase.class);
    /**
     * Default start delay, used after Bluetooth comes on, by scheduleScan, and as the retry delay
     * when BLE permission is present.
     */
    public static final long SCAN_DELAY_MS = 1000;

    public final Context context;
    public final TaskExecutor scheduler;
    public final BleStateStore config;

    public final Runnable startTask;
    public final Runnable stopTask;

    private final ScanCallbackSource listener;
    private final BluetoothStateChangeReceiver stateReceiver;

    private boolean scanning = false;

    private final class StartScanRunnable implements Runnable {
        private StartScanRunnable() {
        }

        @Override
        public final void run() {
            // The flag is only updated when hasPermissions is true; otherwise it keeps its
            // previous value, and that value decides the branch below.
            if (hasPermissions()) {
                getLogger();

                boolean canScan = canScan();
                BleScannerBase.this.scanning = canScan;
            }

            // On failure the task reschedules itself: 10000 ms later when BLE permission is
            // missing, else SCAN_DELAY_MS (1000 ms) later, so a scanner without permission retries
            // every 10 s until it can scan.
            if (isScanning(BleScannerBase.this)) {
                ScanCallbackSource scanCallbackSource = getListener(BleScannerBase.this);
                scanCallbackSource.onScanStart();
            } else {
                boolean hasBlePermission = BleSupportHelper.hasBlePermission(context);
                getLogger();

                if (!hasBlePermission) {
                    scheduleStartScan(10000L);
                } else {
                    scheduleStartScan(SCAN_DELAY_MS);
                }
            }

        }
    }

    private final class StopScanRunnable implements Runnable {
        private StopScanRunnable() {
        }

        @Override
        public final void run() {
            // Exceptions from shouldRetry are caught so the flag is still cleared and the listener
            // still receives onScanStop.
            try {
                shouldRetry();
            } catch (Exception e) {
                getLogger();
            }

            BleScannerBase.this.scanning =  false;
            ScanCallbackSource scanCallbackSource = getListener(BleScannerBase.this);
            scanCallbackSource.onScanStop();
        }
    }


    public BleScannerBase(Context context,
                          TaskExecutor scheduler,
                          ScanCallbackSource listener,
                          BleStateStore config) {
        this.context = context;
        this.scheduler = scheduler;
        this.config = config;
        this.listener = listener;

        this.startTask = new StartScanRunnable();
        this.stopTask = new StopScanRunnable();

        // The receiver reports Bluetooth on and off to this object; registerReceiver registers it,
        // and stopAndUnregister and stopScanning unregister it.
        this.stateReceiver = new BluetoothStateChangeReceiver(this, context);
    }

    @Override
    public void onBluetoothDisabled() {
        cancelPendingTasks();
    }

    @Override
    public void onBluetoothEnabled() {
        scheduleStartScan(SCAN_DELAY_MS);
    }

    public boolean isActive() {
        return scanning;
    }

    public void scheduleScan() {
        scheduleStartScan(SCAN_DELAY_MS);
    }

    public void scheduleScanNow() {
        scheduleStartScan(0);
    }

    public abstract boolean canScan();

    public boolean isBleEnabled() {
        return BleSupportHelper.isBleEnabled(context);
    }

    public void registerReceiver() {
        stateReceiver.register();
    }

    public abstract boolean hasPermissions();

    public abstract boolean shouldRetry();

    public abstract void onStartScan();

    public abstract void onStopScan();

    /**
     * Passes startTask to the executor's executeOnce and removes stopTask from it;
     * onBluetoothDisabled and restartScan both go through here.
     */
    public void cancelPendingTasks() {
        scheduler.executeOnce(startTask);
        scheduler.remove(stopTask);
    }

    public void notifyListener(PooledScanResult pooledScanResult) {
        listener.onScanResult(pooledScanResult);
    }

    @Override
    public abstract void onFinished();

    @Override
    public abstract void onStarted();

    /**
     * Same steps as stopScanning: the subclass stop hook, then unregistering the state receiver,
     * then shouldRetry, whose result is discarded.
     */
    public final void stopAndUnregister() {
        onStopScan();
        stateReceiver.unRegister();
        shouldRetry();
    }

    public final void stopScanning() {
        onStopScan();
        stateReceiver.unRegister();
        shouldRetry();
    }

    /**
     * Passes the start task and delay to the executor's cancelDelayed; scheduleScan,
     * scheduleScanNow, restartScan, the Bluetooth-enabled callback and the start task's retry all
     * end here.
     */
    public final void scheduleStartScan(long uptimeMillis) {
        scheduler.cancelDelayed(startTask, uptimeMillis);
    }

    /**
     * Runs cancelPendingTasks first, then schedules the start task with zero delay.
     */
    public void restartScan() {
        cancelPendingTasks();
        scheduleStartScan(0);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        // Looks up the system service by a name returned from CipherDecoder and casts it to
        // BluetoothManager; the cast throws ClassCastException if the service is of another type.
        return ((BluetoothManager) context.getSystemService(CipherDecoder.decodeWithStringCipher("", '9', '\0'))).getAdapter();
    }
    /**
     * These static accessors let the inner runnables and other classes read and set private state
     * by passing the scanner explicitly.
     */
    public static boolean isScanning(BleScannerBase bleScannerBase) {
        return bleScannerBase.scanning;
    }

    public static ScanCallbackSource getListener(BleScannerBase bleScannerBase) {
        return bleScannerBase.listener;
    }

    public static Logger getLogger() {
        return LOG;
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setScanning(BleScannerBase bleScannerBase, boolean canScan) {
        bleScannerBase.scanning = canScan;
        return canScan;
    }
}
