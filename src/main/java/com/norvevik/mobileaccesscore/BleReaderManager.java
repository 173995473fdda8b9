/*
 * Tracks BLE access readers for the scanner: each advertisement reaches onDeviceFound, which
 * creates a ReaderConnection per reader id, updates its signal and in-range state, and starts a
 * connection only when no reader is usable. A separate polling thread runs every 3 s, marks idle
 * readers out of range and publishes a count of usable or connected readers. start builds the
 * "ble" HandlerThread, its Handler and the BleScanner2 that scanner work is posted to, and stop
 * tears them down. Most state sits behind one lock. getInRangeReaders filters recently active
 * readers, keeps their previous order and sorts them by smoothed signal.
 */
package com.norvevik.mobileaccesscore;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.net.ssl.SSLContext;

class BleReaderManager implements BleScanner2.ScanListener, BluetoothStateProvider {

    /**
     * Guards the readers map, inRangeReaders, started, and the creation and teardown of scanner,
     * handler and bleThread; ensureReader and disconnectAll expect the caller to hold it already.
     */
    private final Object lock = new Object();

    /**
     * Created in start and quit in stop; handler runs on its looper, so scanner enable, disable
     * and adapter restarts are all posted to this thread.
     */
    private HandlerThread bleThread;

    private Handler handler;

    /**
     * Supplies per-reader settings; this class itself only asks isReaderBonded and isWhitelisted,
     * and hands the policy on to every ReaderConnection it creates.
     */
    interface ReaderPolicy {
        String getReaderKey(int readerId);
        String getServerUrl();
        SSLContext getSslContext();
        int getRetryCount();
        boolean isWhitelisted(int readerId);
        boolean isReaderBonded(int readerId);
    }
    private Context context;
    private ReaderDispatcher dispatcher;
    private ReaderPolicy policy;
    private KpiTracker monitor;

    private boolean started;
    private BleScanner2 scanner;

    /**
     * Keyed by reader id. Entries are created lazily by ensureReader and dropped on stop or
     * clearReaders, so settings from configureReader must be applied again after either call.
     */
    private HashMap<Integer, ReaderConnection> readers = new HashMap<Integer, ReaderConnection>();
    /**
     * Holds the last sorted result of getInRangeReaders, so the next call can keep readers that
     * stay in range in their earlier order.
     */
    private ArrayList<ReaderConnection> inRangeReaders = new ArrayList<>();

    /**
     * An advertisement must be stronger than -80 to mark a reader in range or to start a
     * connection. Anything stronger than -95 still refreshes the stored signal.
     */
    private int connectThreshold = -80;
    private int updateThreshold = -95;
    private int scanFailureCount = 0;

    /**
     * Volatile because the polling loop compares it with its own thread on every pass; a loop
     * whose thread has been replaced exits instead of running alongside the new one.
     */
    private volatile Thread timeoutThread;
    private boolean timeoutRunning = false;
    /**
     * Written by the polling thread after each pass and read without the lock, so callers see the
     * value from the last poll.
     */
    private int connectedCount = 0;

    BleReaderManager(Context context, ReaderDispatcher dispatcher, ReaderPolicy policy) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.policy = policy;
        this.monitor = KpiTracker.getInstance();
    }

    private Runnable timeoutTask = () -> pollReaders();

    /**
     * Repeats every 3 s until timeoutRunning is cleared or timeoutThread points to another thread,
     * and takes the lock only for the scan of the map.
     */
    private void pollReaders() {
        while (timeoutRunning && timeoutThread == Thread.currentThread()) {
            synchronized (lock) {
                int connectedCount = 0;
                for (ReaderConnection reader : readers.values()) {
                    // While no scan is registered, in-range readers are given a signal of 0, so
                    // getInRangeReaders leaves them out.
                    if (reader.isInRange() && !scanner.isScanRegistered()) {
                        reader.updateRssi(0);
                    }
                    if (!reader.isConnected() && reader.isInRange()) {
                        // Only readers that are not connected age out. For example, with the last
                        // activity at 0 ms and a poll at 16000 ms, the gap exceeds 15000 and the
                        // reader is marked out of range.
                        if (System.currentTimeMillis() - reader.getLastActivityTime() > 15000) {
                            reader.setInRange(false);
                        }
                    }
                    if (reader.isUsable() || reader.isConnected()) {
                        connectedCount++;
                    }
                }
                // The count is built in a local variable and stored once, so hasConnectedReaders
                // never sees a half-counted value.
                this.connectedCount = connectedCount;
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException ex) {
                // Interrupted while still meant to run: restart the timeout thread.
                if (timeoutRunning && timeoutThread == Thread.currentThread()) {
                    // stopTimeoutThread clears timeoutRunning before it interrupts, so an
                    // interrupt from stop ends the loop here. Restarting runs startTimeoutThread,
                    // which replaces timeoutThread, so this old loop fails its condition and
                    // exits.
                    startTimeoutThread();
                }
            }
        }
    }

    /**
     * Posted to the ble thread by start; it does the same thing as resumeScanner.
     */
    private void startScanner() {
        scanner.enable();
    }

    private void resumeScanner() {
        scanner.enable();
    }

    private void stopScanner() {
        scanner.disable();
    }

    /**
     * Stops any previous loop first, so only the newest thread satisfies the identity check in
     * pollReaders.
     */
    private void startTimeoutThread() {
        stopTimeoutThread();
        OpenpathLogging.v("reader timeout thread started");
        timeoutRunning = true;
        timeoutThread = new Thread(timeoutTask);
        timeoutThread.start();
    }

    /**
     * Clears the flag before interrupting, so the woken thread leaves its loop instead of taking
     * the restart path.
     */
    private void stopTimeoutThread() {
        if (timeoutRunning) {
            OpenpathLogging.v("reader timeout thread stopped");
            timeoutRunning = false;
            timeoutThread.interrupt();
        }
    }

    /**
     * Creates the reader if needed, so settings can be applied before its first advertisement
     * arrives.
     */
    void configureReader(int readerId, boolean unlockEnabled, int readerRssiMinimumUnlockMills) {
        synchronized (lock) {
            ensureReader(readerId);
            readers.get(readerId).setAutoUnlock(unlockEnabled, readerRssiMinimumUnlockMills);
        }
    }

    ReaderConnection getReader(int readerId) {
        synchronized (lock) {
            return readers.get(readerId);
        }
    }

    /**
     * Each reader gets scheduleRetry before the map is emptied.
     */
    void clearReaders() {
        synchronized (lock) {
            disconnectAll();
            readers.clear();
        }
    }

    /**
     * Order matters: the scanner is disabled, flushed and dropped, each reader gets scheduleRetry,
     * the map is cleared, pending handler work is removed and the thread quits. The polling thread
     * is stopped outside the lock; calling stop when not started only runs stopTimeoutThread.
     */
    void stop() {
        synchronized (lock) {
            if (started) {
                OpenpathLogging.v("ble stop");
                scanner.disable();
                scanner.flushScanResults();
                scanner = null;
                for (ReaderConnection reader : readers.values()) {
                    reader.scheduleRetry();
                }
                readers.clear();
                handler.removeCallbacksAndMessages(null);
                bleThread.quit();
                started = false;
            }
        }
        stopTimeoutThread();
    }

    /**
     * Takes no lock itself; the caller in this class, clearReaders, holds it.
     */
    void disconnectAll() {
        for (ReaderConnection reader : readers.values()) {
            reader.scheduleRetry();
        }
    }

    /**
     * Reflects the most recent poll, so it can lag by up to 3 s and stays false until the first
     * poll has finished.
     */
    boolean hasConnectedReaders() {
        return connectedCount > 0;
    }

    /**
     * Returns true only while a scanner exists and reports that an adapter restart is in progress;
     * it returns false whenever the manager is stopped.
     */
    boolean isScanning() {
        BleScanner2 scanner = this.scanner;
        return scanner != null && scanner.isAdapterRestarting();
    }

    boolean isStarted() {
        return started;
    }

    /**
     * Needs start to have run first, because scanner is null before start and after stop.
     */
    boolean isScannerReady() {
        return scanner.isScanActive();
    }

    /**
     * The method reference reads scanner right away, so start must have run first; the restart
     * itself then happens on the ble thread.
     */
    void refreshScanner() {
        handler.post(scanner::restartBluetoothAdapter);
    }

    /**
     * Does nothing unless started; the KPI event is recorded at once, while the scanner is enabled
     * later on the ble thread.
     */
    void resumeScanning() {
        synchronized (lock) {
            if (started) {
                monitor.postStartBleScanning();
                handler.post(() -> resumeScanner());
            }
        }
    }

    /**
     * Does nothing unless started; the scanner is disabled asynchronously on the ble thread.
     */
    void pauseScanning() {
        synchronized (lock) {
            if (started) {
                monitor.postStopBleScanning();
                handler.post(() -> stopScanner());
            }
        }
    }

    /**
     * The value stored through setState is what onDeviceFound compares an advertisement's signal
     * against before calling onSessionStarted.
     */
    void setReaderRssi(int readerId, int rssi) {
        synchronized (lock) {
            ensureReader(readerId);
            readers.get(readerId).setState(rssi);
        }
    }

    /**
     * A reader qualifies when its signal is not 0 and it was active less than 11000 ms ago; for
     * example, activity at now minus 12000 excludes it. The merged, sorted list replaces the
     * field, and the caller receives new OpenpathReader snapshots of id and signal.
     */
    ArrayList<OpenpathReader> getInRangeReaders(int autoUnlockOffsetDb) {
        synchronized (lock) {
            ArrayList<ReaderConnection> inRangeReaders = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (ReaderConnection reader : readers.values()) {
                if (reader.getRssi() != 0) {
                    if (now - reader.getLastActivityTime() < 11000) {
                        inRangeReaders.add(reader);
                    }
                }
            }

            this.inRangeReaders = mergeInRangeReaders(autoUnlockOffsetDb, inRangeReaders);

            ArrayList<OpenpathReader> publicInRangeReaders = new ArrayList<>();
            for (ReaderConnection reader : this.inRangeReaders) {
                publicInRangeReaders.add(new OpenpathReader(reader.getReaderId(), reader.getRssi()));
            }
            return publicInRangeReaders;
        }
    }

    /**
     * Does nothing if already started. Readers created before start get the new handler here,
     * because ensureReader attaches it only when one exists.
     */
    void start(String dfuFilter) {
        synchronized (lock) {
            if (!started) {
                OpenpathLogging.v("ble start");
                bleThread = new HandlerThread("ble", Process.THREAD_PRIORITY_BACKGROUND);
                bleThread.start();
                handler = new Handler(bleThread.getLooper());
                for (ReaderConnection reader : readers.values()) {
                    reader.setHandler(handler);
                }
                scanner = new BleScanner2(context, handler, dfuFilter, this, this);
                handler.post(() -> startScanner());
                startTimeoutThread();
                started = true;
            }
        }
    }

    /**
     * Scanning is allowed only with fine location granted; API 23 and above use
     * Context.checkSelfPermission, and older versions use the support PermissionChecker.
     */
    @Override
    public boolean isScanningAllowed() {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        } else {
            if (PermissionChecker.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Creates a reader on first use. Callers must hold lock. The handler is attached only when the
     * manager is started, and start attaches it to readers created earlier.
     */
    private void ensureReader(int readerId) {
        if (!readers.containsKey(readerId)) {
            readers.put(readerId, new ReaderConnection(context, dispatcher, policy, readerId));
            if (handler != null) {
                readers.get(readerId).setHandler(handler);
            }
        }
    }

    /**
     * Sorts the given list in place and returns it. Collections.sort is stable, so readers that
     * compare equal keep the merged order.
     */
    private ArrayList<ReaderConnection> sortReaders(int autoUnlockOffsetDb, ArrayList<ReaderConnection> inRangeReaders) {
        Collections.sort(inRangeReaders, (r1, r2) -> compareReaders(autoUnlockOffsetDb, r1, r2));
        return inRangeReaders;
    }

    /**
     * The result holds only readers in the new list: survivors first, in their old order, then
     * newcomers. For example, a previous [A, B] and a new [C, B] merge to [B, C] before sorting.
     * Both passes compare ids in nested loops.
     */
    private ArrayList<ReaderConnection> mergeInRangeReaders(int autoUnlockOffsetDb, ArrayList<ReaderConnection> inRangeReaders) {
        // Keep the previously in-range readers that are still present, in their old order.
        ArrayList<ReaderConnection> mergedReaders = new ArrayList<>();
        for (ReaderConnection reader : this.inRangeReaders) {
            for (ReaderConnection inRangeReader : inRangeReaders) {
                if (inRangeReader.getReaderId() == reader.getReaderId()) {
                    mergedReaders.add(inRangeReader);
                    break;
                }
            }
        }
        // Check for any readers which are new, and append them.
        for (ReaderConnection inRangeReader : inRangeReaders) {
            boolean exists = false;
            for (ReaderConnection reader : mergedReaders) {
                if (reader.getReaderId() == inRangeReader.getReaderId()) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                mergedReaders.add(inRangeReader);
                OpenpathLogging.d("new reader came in range for sorting [reader id] = " + inRangeReader.getReaderId());
            }
        }
        // Sort the readers.
        sortReaders(autoUnlockOffsetDb, mergedReaders);
        return mergedReaders;
    }

    /**
     * Orders readers by smoothed signal, strongest first, with the offset added to the second
     * reader before comparing. With offset 0, readers at -60 and -70 give compare(-70, -60) = -1,
     * so the -60 reader comes first. On a tie, the reader with the earlier last activity comes
     * first.
     */
    private static int compareReaders(int autoUnlockOffsetDb, ReaderConnection r1, ReaderConnection r2) {
        int compare = Double.compare(r2.getSmoothedRssi() + autoUnlockOffsetDb, r1.getSmoothedRssi());
        if (compare == 0) {
            return (int)(r1.getLastActivityTime() - r2.getLastActivityTime());
        }
        return compare;
    }

    /**
     * A reader may be connected to if it reports itself connectable or its id is whitelisted by
     * the policy.
     */
    private boolean isReaderAllowed(ReaderConnection reader) {
        return reader.isConnectable() || policy.isWhitelisted(reader.getReaderId());
    }

    /**
     * Any advertisement resets the scan failure count. Readers the policy does not bond are not
     * stored; a throwaway ReaderConnection is posted as removed instead. ready becomes false as
     * soon as any known reader is usable, which limits the manager to one connection attempt at a
     * time.
     */
    @Override
    public void onDeviceFound(final BleScanner2.ParsedScanResult scanResult) {
        scanFailureCount = 0;
        monitor.recordBleAdvertisement();
        int readerId = scanResult.deviceId;
        boolean triggerActionsEnabled = policy.isReaderBonded(readerId);
        if (triggerActionsEnabled) {
            String name = scanResult.name;
            int rssi = scanResult.rssi;
            ReaderConnection reader;
            boolean ready = true;
            synchronized (lock) {
                ensureReader(readerId);
                reader = readers.get(readerId);
                for (ReaderConnection r : readers.values()) {
                    if (r.isUsable()) {
                        ready = false;
                    }
                }
            }
            // For example, a reading of -90 passes here and refreshes the mtu, signal and unlock
            // flag. It is not above -80, though, so below it only counts for a reader already in
            // range.
            if (rssi > updateThreshold) {
                reader.setMtu(scanResult.secondaryId);
                reader.updateRssi(rssi);
                reader.setUnlockEnabled(scanResult.hasFlag8);
            }

            // Hysteresis: entering range needs a reading above -80, but a reader already in range
            // is handled at any strength.
            if (reader.isInRange() || rssi > connectThreshold) {
                // Logs only when setInRange returns true.
                if (reader.setInRange(true)) {
                    OpenpathLogging.v("reader " + readerId + " " + rssi + " " + scanResult.hasFlag1 + " " + ready + " " + !reader.isConnected() + " " + isReaderAllowed(reader));
                }
                // Try to connect if the reader is enabled and no reader is connected.
                if (ready && !reader.isConnected() && isReaderAllowed(reader) && scanResult.hasFlag1 && rssi > connectThreshold) {
                    OpenpathLogging.d("connecting to reader " + readerId + " " + rssi + " " + name);
                    monitor.postStartBleReaderConnection();
                    // Connection loss only flushes the scanner's cached results; the device and
                    // HCI status are not used.
                    reader.connect(scanResult.device, (device, hciStatus) -> onConnectionLost(device, hciStatus));
                }
                // A value of -1 skips this step; otherwise the session starts only when the
                // reading beats the value stored through setReaderRssi.
                if (scanResult.supportedProtocols != -1) {
                    if (rssi > reader.getState()) {
                        reader.onSessionStarted(scanResult.supportedProtocols, false);
                    }
                }
            }
        } else {
            dispatcher.postReaderRemoved(new ReaderConnection(
                    context, dispatcher, policy, scanResult.deviceId));
        }
    }

    private void onConnectionLost(BluetoothDevice device, int hciStatus) {
        scanner.flushScanResults();
    }

    /**
     * Only application-registration failures are counted. Since the threshold is 1, every such
     * failure posts a flush and resets the count; the next log line then reports 0.
     */
    @Override
    public void onScanFailed(int errorCode) {
        if (errorCode == ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
            scanFailureCount++;
            if (scanFailureCount >= 1) {
                scanFailureCount = 0;
                dispatcher.postFlush();
                OpenpathLogging.v("show ble scan error to user, restart counter");
            }
            OpenpathLogging.v("scan failed " + scanFailureCount + " times");
        }
    }

    /**
     * Returns false when the device has no Bluetooth adapter.
     */
    @Override
    public boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return false;
    }
}
