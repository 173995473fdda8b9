/*
 * Runs a filtered BLE scan for access readers and hands each matching advertisement to a
 * ScanListener as a ParsedScanResult decoded from the advertised device name. enable registers a
 * receiver for adapter state changes and starts scanning through restartScanning. restartScanning
 * stops any scan, starts a new one 500 ms later on the handler, and reschedules itself every
 * 600000 ms (10 minutes) while registered. disable removes the registration and stops the scan on
 * the handler. adapterLock guards the registered flag and the adapter restart, and scanLock guards
 * scanCallback so stopScan targets the callback the last start registered. BluetoothStateReceiver
 * shares the adapterRestarting and adapterRestartPending flags to power-cycle the adapter and
 * resume scanning.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

class BleScanner2 {
    /**
     * Cleared by restartBluetoothAdapter. BluetoothStateReceiver sets it on the first off
     * broadcast of a restart, so the adapter is turned back on only once per restart.
     */
    boolean adapterRestartPending = false;
    /**
     * True from restartBluetoothAdapter until BluetoothStateReceiver sees the adapter on again.
     * isScanActive reports false during that time.
     */
    boolean adapterRestarting = false;
    private final Object adapterLock = new Object();
    private final Context context;
    /**
     * Compared with the name isValidDeviceName maps from a reader's environment letter. Unless it
     * equals one of those six names, no reader matches.
     */
    private String environment;
    /**
     * Runs the delayed starts, the periodic restarts and the stop posted by disable, and
     * BluetoothStateReceiver posts to it too. It is passed to startScan, so scan results are
     * delivered on it as well.
     */
    Handler handler;
    /**
     * Kept as one instance so removeCallbacks can cancel the pending periodic restart before a new
     * one is posted.
     */
    private Runnable restartRunnable = new Runnable() {
        @Override
        public final void run() {
            BleScanner2.this.restartScan();
        }
    };
    /**
     * True between enable and disable. The delayed start and the periodic reschedule both check it
     * under adapterLock, so neither acts after disable.
     */
    private boolean registered = false;
    private BroadcastReceiver stateReceiver = new BluetoothStateReceiver(this);
    BluetoothStateProvider bluetoothState;
    private ScanCallback scanCallback;
    ScanListener listener;
    private final Object scanLock = new Object();
    /**
     * Set only after a start succeeds and cleared only after a stop succeeds. When Bluetooth is
     * off, stopScan skips the stop and this stays as it was.
     */
    private boolean scanActive = false;

    /**
     * ScanResultCallback calls this on the scan's handler for each accepted reader and for each
     * scan failure.
     */
    interface ScanListener {
        void onDeviceFound(ParsedScanResult parsedScanResult);

        void onScanFailed(int errorCode);
    }

    BleScanner2(Context context, Handler bleHandler, String env, BluetoothStateProvider bluetoothStateProvider, ScanListener callback) {
        this.context = context;
        this.handler = bleHandler;
        this.bluetoothState = bluetoothStateProvider;
        this.listener = callback;
        this.environment = env;
    }

    /**
     * Decodes reader fields from the advertised name. ScanResultCallback builds one only after the
     * name passes isValidDeviceName, so those parses see a 21-character name. supportedProtocols
     * is read from bytes 8 to 11 only when flag bit 4 is set, and is -1 otherwise.
     */
    class ParsedScanResult {
        BluetoothDevice device;
        int deviceId;
        boolean hasFlag1;
        boolean hasFlag2;
        boolean hasFlag4;
        boolean hasFlag8;
        String name;
        int rssi;
        int secondaryId;
        int supportedProtocols;

        ParsedScanResult(ScanResult result) {
            String deviceName = result.getScanRecord().getDeviceName();
            this.deviceId = BleScanner2.parseDeviceId(deviceName);
            this.secondaryId = BleScanner2.parseSecondaryId(deviceName);
            this.hasFlag1 = BleScanner2.hasFlagBit1(deviceName);
            this.hasFlag2 = BleScanner2.hasFlagBit2(deviceName);
            this.hasFlag4 = BleScanner2.hasFlagBit4(deviceName);
            if (this.hasFlag4) {
                this.supportedProtocols = BleScanner2.parseExtraInt(deviceName);
            } else {
                this.supportedProtocols = -1;
            }
            this.hasFlag8 = BleScanner2.hasFlagBit8(deviceName);
            this.device = result.getDevice();
            this.rssi = result.getRssi();
            this.name = deviceName;
        }
    }

    // Reader names are "opr", an environment letter, one more character and a Base64 payload.
    final boolean isValidDeviceName(String name) {
        // The 16 Base64 characters from index 5 decode to 12 bytes with no padding, which the
        // parse methods below read at fixed offsets 0 to 11. Index 3 picks the environment (d dev,
        // g stage, p prod, q qa, s sandbox, t test), and index 4 is skipped by the substring.
        if (name != null && name.length() == 21 && name.startsWith("opr")) {
            char id = name.charAt(3);
            String namedEnvironment = "";
            if (id != 'd') {
                if (id != 'g') {
                    if (id != 'p') {
                        if (id != 'q') {
                            if (id != 's') {
                                if (id == 't') {
                                    namedEnvironment = "test";
                                }
                            } else {
                                namedEnvironment = "sandbox";
                            }
                        } else {
                            namedEnvironment = "qa";
                        }
                    } else {
                        namedEnvironment = "prod";
                    }
                } else {
                    namedEnvironment = "stage";
                }
            } else {
                namedEnvironment = "dev";
            }
            // A name from another environment is dropped even when its payload decodes.
            if (!this.environment.equals(namedEnvironment)) {
                return false;
            }
            try {
                // Only checks that the payload decodes. The bytes are thrown away here, and each
                // parse method decodes the name again.
                Base64.decode(name.substring(5), 0);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    private void restartScan() {
        OpenpathLogging.v("restarting scan");
        restartScanning();
    }

    /**
     * Registers a fresh ScanResultCallback and keeps it in scanCallback so stopScan and
     * flushScanResults use that same object. Only advertisements carrying the service UUID below
     * are reported. If startScan throws IllegalStateException, the error is only logged and
     * scanActive is left unchanged.
     */
    private void startScan() {
        synchronized (this.scanLock) {
            BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
            ScanSettings settings = new ScanSettings.Builder().setLegacy(false).setScanMode(2).setUseHardwareBatchingIfSupported(true).build();
            List<ScanFilter> filters = new ArrayList<>();
            filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000fe04-0000-1000-8000-00805f9b34fb")).build());
            try {
                OpenpathLogging.d("start scanning");
                this.scanCallback = createScanCallback();
                scanner.startScan(filters, settings, this.scanCallback, this.handler);
                this.scanActive = true;
            } catch (IllegalStateException e) {
                OpenpathLogging.e("error at starting ble scan: " + e.getMessage());
            }
        }
    }

    private void stopScanAfterRestart() {
        stopScan();
    }

    /**
     * Called by enable, by the periodic restartRunnable and by BluetoothStateReceiver once the
     * adapter is on. With Bluetooth off it neither stops nor starts a scan, but it still
     * reschedules the periodic restart, so the cycle tries again later.
     */
    final void restartScanning() {
        if (this.bluetoothState.isBluetoothEnabled()) {
            stopScan();
            // The 500 ms gap separates the stop from the new start. The registered check drops the
            // start if disable ran in between.
            this.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    synchronized (BleScanner2.this.adapterLock) {
                        if (BleScanner2.this.registered) {
                            BleScanner2.this.startScan();
                        }
                    }
                }
            }, 500);
        }
        // Restart the scan periodically.
        synchronized (this.adapterLock) {
            // Removing the pending runnable first keeps a single periodic restart queued, however
            // often this method is called.
            if (this.registered) {
                this.handler.removeCallbacks(this.restartRunnable);
                this.handler.postDelayed(this.restartRunnable, 600000);
            }
        }
    }

    /**
     * Skipped entirely while Bluetooth is off. Either exception is logged and leaves scanActive as
     * it was.
     */
    final void stopScan() {
        boolean success = false;
        boolean isBluetoothEnabled = this.bluetoothState.isBluetoothEnabled();
        OpenpathLogging.d("trying to stop scanning [isBluetoothEnabled] = " + isBluetoothEnabled);
        if (isBluetoothEnabled) {
            synchronized (this.scanLock) {
                try {
                    BluetoothLeScannerCompat.getScanner().stopScan(this.scanCallback);
                    success = true;
                } catch (IllegalStateException | IllegalArgumentException error) {
                    OpenpathLogging.d("got error while stopping scanning [error] = " + error.getMessage());
                }
                if (success) {
                    OpenpathLogging.d("stopped scanning");
                    this.scanActive = false;
                }
            }
        }
    }

    /**
     * Reverses decoded bytes 0 to 3 before the big-endian getInt, so the id is read little-endian:
     * bytes 01 02 00 00 give 0x00000201 = 513. A null name, a length other than 21, or any decode
     * failure gives -1, and so do payload bytes FF FF FF FF.
     */
    static int parseDeviceId(String name) {
        if (name == null) {
            return -1;
        }
        try {
            if (name.length() == 21) {
                byte[] scanData = Base64.decode(name.substring(5), 0);
                byte[] deviceIdBuffer = new byte[4];
                int index = 0;
                for (int i = 3; i >= 0; i--) {
                    deviceIdBuffer[index] = scanData[i];
                    index++;
                }
                return ByteBuffer.wrap(deviceIdBuffer).getInt();
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Copies bytes 6, 5 and 4 into buffer positions 1 to 3 and leaves position 0 zero, giving an
     * unsigned 24-bit little-endian value: bytes 05 00 01 give 0x00010005 = 65541.
     */
    private static int parseSecondaryId(String name) {
        if (name == null || name.length() != 21) {
            return -1;
        }
        try {
            byte[] scanData = Base64.decode(name.substring(5), 0);
            byte[] deviceIdBuffer = new byte[4];
            int index = 1;
            for (int i = 6; i >= 4; i--) {
                deviceIdBuffer[index] = scanData[i];
                index++;
            }
            return ByteBuffer.wrap(deviceIdBuffer).getInt();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Reads bytes 8 to 11 little-endian, the same way parseDeviceId reads bytes 0 to 3.
     */
    private static int parseExtraInt(String name) {
        if (name == null || name.length() != 21) {
            return -1;
        }
        try {
            byte[] scanData = Base64.decode(name.substring(5), 0);
            byte[] deviceIdBuffer = new byte[4];
            int index = 0;
            for (int i = 11; i >= 8; i--) {
                deviceIdBuffer[index] = scanData[i];
                index++;
            }
            return ByteBuffer.wrap(deviceIdBuffer).getInt();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Byte 7 of the payload carries the flags, and each of these four methods tests one bit (1, 2,
     * 4 or 8). A non-null name of any other length returns true without being decoded.
     */
    private static boolean hasFlagBit1(String name) {
        if (name == null) {
            return false;
        }
        if (name.length() != 21) {
            return true;
        }
        return ((Base64.decode(name.substring(5), 0)[7] & 1) == 1 ? 1 : 0) == 1;
    }

    private static boolean hasFlagBit2(String name) {
        if (name == null) {
            return false;
        }
        if (name.length() != 21) {
            return true;
        }
        return ((Base64.decode(name.substring(5), 0)[7] & 2) == 2 ? 1 : 0) == 1;
    }

    private static boolean hasFlagBit4(String name) {
        if (name == null) {
            return false;
        }
        if (name.length() != 21) {
            return true;
        }
        return ((Base64.decode(name.substring(5), 0)[7] & 4) == 4 ? 1 : 0) == 1;
    }

    private static boolean hasFlagBit8(String name) {
        if (name == null) {
            return false;
        }
        if (name.length() != 21) {
            return true;
        }
        return ((Base64.decode(name.substring(5), 0)[7] & 8) == 8 ? 1 : 0) == 1;
    }

    boolean isAdapterRestarting() {
        return this.adapterRestarting;
    }

    boolean isScanRegistered() {
        return this.registered;
    }

    /**
     * Power-cycles the adapter by marking the restart and disabling it. BluetoothStateReceiver
     * turns it back on 10 seconds after the off broadcast and rescans once it is on. With no
     * adapter, or one already off, nothing happens and both flags keep their values.
     */
    void restartBluetoothAdapter() {
        OpenpathLogging.v("restarting bluetooth adapter");
        synchronized (this.adapterLock) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled()) {
                    this.adapterRestarting = true;
                    this.adapterRestartPending = false;
                    OpenpathLogging.v("stopping bluetooth adapter");
                    bluetoothAdapter.disable();
                }
            }
        }
    }

    /**
     * Does nothing when already registered or when scanning is not allowed. registered is set
     * before restartScanning, whose checks require it, and restartScanning takes adapterLock
     * again, which Java's reentrant monitors permit. If Bluetooth is off, scanning starts when the
     * receiver sees it come on.
     */
    void enable() {
        synchronized (this.adapterLock) {
            if (!this.registered && this.bluetoothState.isScanningAllowed()) {
                OpenpathLogging.v("scanner enabled");
                this.context.registerReceiver(this.stateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
                this.registered = true;
                if (this.bluetoothState.isBluetoothEnabled()) {
                    restartScanning();
                }
            }
        }
    }

    /**
     * The stop is posted rather than called, so it runs on the handler after work already queued
     * there. A queued 500 ms start then sees registered false and does nothing.
     */
    void disable() {
        synchronized (this.adapterLock) {
            if (this.registered) {
                OpenpathLogging.v("scanner disabled");
                this.context.unregisterReceiver(this.stateReceiver);
                this.handler.removeCallbacks(this.restartRunnable);
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        BleScanner2.this.stopScanAfterRestart();
                    }
                });
                this.registered = false;
            }
        }
    }

    /**
     * Reports false while the adapter is restarting or the scanner is unregistered, whatever
     * scanActive holds.
     */
    boolean isScanActive() {
        if (!this.adapterRestarting && this.registered) {
            return this.scanActive;
        }
        return false;
    }

    /**
     * Asks the scanner to deliver batched results to the current callback's onBatchScanResults.
     * Nothing happens with Bluetooth off, and errors are ignored.
     */
    void flushScanResults() {
        if (this.bluetoothState.isBluetoothEnabled()) {
            try {
                OpenpathLogging.v("flush scan results");
                BluetoothLeScannerCompat.getScanner().flushPendingScanResults(this.scanCallback);
            } catch (IllegalStateException | IllegalArgumentException e) {
            }
        }
    }

    /**
     * Called once per start. stopScan and flushScanResults must be given this same object, which
     * scanCallback keeps.
     */
    private ScanCallback createScanCallback() {
        return new ScanResultCallback(this);
    }
}
