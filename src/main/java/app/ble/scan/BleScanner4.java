package app.ble.scan;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BleScanner4 {

    private final static Logger LOG = LoggerFactory.getLogger(BleScanner4.class);
    private final Context context;
    private final ReaderConfig config;
    private final ScanStateListener listener;
    private final Runnable startTask;
    private final Runnable stopTask;

    private boolean scanning = false;
    private final TaskExecutor callbacks;
    public BleScanner4(final TaskExecutor callbacks, final Context context, final ReaderConfig config, final ScanStateListener listener) {
        this.callbacks = callbacks;
        this.context = context;
        this.config = config;
        this.listener = listener;
        this.startTask = new StartTask();
        this.stopTask = new CleanupTask();
    }

    public void startImmediately() {
        scheduleStart(0);
    }

    public void reset() {
        postTasks();
    }

    public Context getContext() {
        return context;
    }

    public abstract boolean canScan();

    public abstract boolean doScan();

    public void scheduleStart(long delay) {
        this.callbacks.cancelDelayed(this.startTask, delay);
    }

    public void startScanNow() {
        scheduleStart(0);
    }

    public void notifyStarted() {
        listener.onStart();
    }

    public void stopListening() {
        listener.onPause();
    }

    public void notifyError() {
        listener.onResume();
    }

    public BluetoothManager getBluetoothManager() {
        return (BluetoothManager) this.context.getSystemService(StringDecoder.decodeWithCharCipher("",
                '\u00b8', '\u00c0', '\u0001'));
    }

    public void restartScan() {
        reset();
        startImmediately();
    }

    public synchronized boolean isScanning() {
        return scanning;
    }

    public abstract boolean isBluetoothEnabled();

    public ReaderConfig getConfig() {
        return config;
    }

    public void notifyFailed() {
        listener.onError();
    }

    public void notifyResumed() {
        listener.onStop();
    }

    public void postTasks() {
        this.callbacks.executeOnce(this.startTask);
        this.callbacks.remove(this.stopTask);
    }

    public void notifyTimeout() {
        listener.onTimeout();
    }

    private final class StartTask implements Runnable {

        @Override
        public final void run() {
            if (BleScanner4.this.isBluetoothEnabled()) {
                BleScanner4.getLogger();
                BleScanner4.setScanning(BleScanner4.this, BleScanner4.this.canScan());
            } else {
                boolean isBlePermitted = BleSupportHelper.hasBlePermission(BleScanner4.contextOf(BleScanner4.this));
                BleScanner4.getLogger();
                // Without BLE permission, retry ten times less often
                if (!isBlePermitted) {
                    BleScanner4.this.scheduleStart(BleScanner4.this.getConfig().getRetryDelay() * 10L);
                } else {
                    BleScanner4.this.scheduleStart(BleScanner4.this.getConfig().getRetryDelay());
                }
            }
        }
    }

    public static boolean setScanning(BleScanner4 scanner, boolean scanning) {
        return scanner.scanning = scanning;
    }

    public static Context contextOf(BleScanner4 scanner) {
        return scanner.context;
    }

    public static Logger getLogger() {
        return LOG;
    }


    private final class CleanupTask implements Runnable {

        @Override
        public final void run() {
            try {
                BleScanner4.this.doScan();
            } catch (Exception e) {
                getLogger();
            }
            BleScanner4.setScanning(BleScanner4.this, false);
        }
    }
}
