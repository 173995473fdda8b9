package com.dallanex.kastlesdk.ble;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.dallanex.kastlesdk.DallanexConstants;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.bluetooth.KSBluetoothScanManager;
import com.dallanex.kastlesdk.ble.dallanex.gatt.KSBluetoothGattManager;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.process.KSReaderProcessTimerTask;
import com.dallanex.kastlesdk.ble.process.KSReaderScanTimerTask;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.telmetia.KSBLETelmetiaProcessor;
import com.dallanex.kastlesdk.telmetia.KSBLETelmetiaTappedBuilder;

import java.util.Timer;

/**
 * Runs the BLE process while {@link KSBLEService} is up: the scan timer (stop, pause, start the
 * scanners for one scan period), the process timer (pick the nearest scanned reader every
 * 200 ms), the GATT connection to a Dallanex reader, and the reader updates sent to
 * {@link KSBLEManager}'s subscriber.
 */
public class KSBLEServiceEngine {
    private static final String TAG = KSBLEServiceEngine.class.getCanonicalName();

    private static final long SCAN_PERIOD = 8000L;
    private static final long PROCESS_INTERVAL = 200L;

    private static KSBLEServiceEngine instance;

    private KSBluetoothScanManager scanManager;
    private KSBluetoothGattManager gattManager;
    private Timer scanTimer;
    private Timer processTimer;
    private boolean serviceRunning;
    private boolean readerConnectionActive;
    private boolean unlockInProgress;

    private KSBLEServiceEngine() {
    }

    public static synchronized KSBLEServiceEngine getInstance() {
        if (instance == null) {
            instance = new KSBLEServiceEngine();
        }
        return instance;
    }

    /**
     * Starts scanning and processing once the reader data is set up; a second call while running
     * only restarts the scan.
     */
    public synchronized void startEngine() {
        KSLogger.i(null, TAG, "Start BLE engine");
        if (scanManager == null) {
            scanManager = new KSBluetoothScanManager();
        }
        if (gattManager == null) {
            gattManager = new KSBluetoothGattManager();
        }
        serviceRunning = true;
        scanManager.setScanningMode(KSBLEManager.getInstance().getServiceMode());
        KSBLESensorManager.getInstance().startSensors();
        KSBLEServiceDataModel.getInstance().setLastStepDetectedTime(System.currentTimeMillis());
        scheduleReaderScan(10L, 200L);
    }

    /**
     * Stops the timers, the scanners, the GATT connection and the sensors.
     */
    public void stopEngine() {
        KSLogger.i(null, TAG, "Stop BLE engine");
        KSBluetoothScanManager scans;
        KSBluetoothGattManager gatt;
        // The managers are released outside this lock: their callbacks call back into the engine
        // while holding their own lock.
        synchronized (this) {
            serviceRunning = false;
            cancelTimers();
            scans = scanManager;
            gatt = gattManager;
            scanManager = null;
            gattManager = null;
            readerConnectionActive = false;
            unlockInProgress = false;
        }
        if (scans != null) {
            scans.release();
        }
        if (gatt != null) {
            gatt.release();
        }
        KSBLESensorManager.getInstance().releaseSensors();
    }

    public synchronized boolean isServiceRunning() {
        return serviceRunning;
    }

    public long getScanPeriod() {
        return SCAN_PERIOD;
    }

    public synchronized boolean startScanning() {
        return serviceRunning && scanManager != null && scanManager.startScanning();
    }

    /**
     * Stops the scanners whose scan period is over; called by the scan timer before it starts the
     * next scan.
     */
    public synchronized void stopScanning() {
        if (scanManager != null) {
            scanManager.stopScanningFromTimer();
        }
    }

    /**
     * Stops scanning and both timers until movement or the app screen starts them again.
     */
    public synchronized void suspendScanning() {
        KSLogger.i(null, TAG, "Suspend scanning");
        cancelTimers();
        if (scanManager != null) {
            scanManager.stopScanning();
        }
    }

    public void onScanStopped() {
        KSLogger.d(null, TAG, "Scanning stopped");
    }

    /**
     * Stops every scanner, picks the scanner set for the current service mode and starts again.
     */
    public synchronized void restartScan() {
        if (!serviceRunning || scanManager == null) {
            return;
        }
        scanManager.stopScanning();
        scanManager.setScanningMode(KSBLEManager.getInstance().getServiceMode());
        scheduleReaderScan(10L, 200L);
    }

    public synchronized void restartScan(long scanDelay, long processDelay) {
        if (!serviceRunning || scanManager == null) {
            return;
        }
        scanManager.stopScanning();
        scheduleReaderScan(scanDelay, processDelay);
    }

    public synchronized void scheduleScanning() {
        scheduleScanTimer(10L);
    }

    public synchronized void scheduleProcessing() {
        scheduleProcessTimer(PROCESS_INTERVAL);
    }

    public synchronized void scheduleReaderScan(long scanDelay, long processDelay) {
        scheduleScanAndProcessTimers(scanDelay, processDelay);
    }

    public synchronized void scheduleScanAndProcessTimers(long scanDelay, long processDelay) {
        scheduleScanTimer(scanDelay);
        scheduleProcessTimer(processDelay);
    }

    /**
     * Runs the scan timer task once after the delay; the task schedules its next run itself.
     */
    public synchronized void scheduleScanTimer(long delay) {
        if (!serviceRunning) {
            return;
        }
        if (scanTimer != null) {
            scanTimer.cancel();
        }
        scanTimer = new Timer("KSReaderScanTimer");
        scanTimer.schedule(new KSReaderScanTimerTask(), Math.max(0L, delay));
    }

    /**
     * Runs the process timer task after the delay and then every 200 ms.
     */
    public synchronized void scheduleProcessTimer(long delay) {
        if (!serviceRunning) {
            return;
        }
        if (processTimer != null) {
            processTimer.cancel();
        }
        processTimer = new Timer("KSReaderProcessTimer");
        processTimer.schedule(new KSReaderProcessTimerTask(), Math.max(0L, delay), PROCESS_INTERVAL);
    }

    private void cancelTimers() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        if (processTimer != null) {
            processTimer.cancel();
            processTimer = null;
        }
    }

    public synchronized boolean isGattConnectionInProgress() {
        return readerConnectionActive;
    }

    public synchronized void setReaderConnectionActive(boolean active) {
        this.readerConnectionActive = active;
    }

    public void forceDisconnect() {
        KSBluetoothGattManager gatt;
        synchronized (this) {
            gatt = gattManager;
        }
        if (gatt != null) {
            gatt.disconnect();
        }
        setReaderConnectionActive(false);
    }

    public synchronized boolean isUnlockInProgress() {
        return unlockInProgress;
    }

    public synchronized void setUnlockInProgress(boolean unlockInProgress) {
        this.unlockInProgress = unlockInProgress;
    }

    /**
     * Opens a GATT connection to the Dallanex reader and writes the credentials to it.
     */
    public void connect(KSBLEDevice device) {
        KSBluetoothGattManager gatt;
        synchronized (this) {
            if (!serviceRunning || gattManager == null || readerConnectionActive) {
                return;
            }
            gatt = gattManager;
        }
        device.setStartProcessingTime(System.currentTimeMillis());
        gatt.connect(device);
    }

    /**
     * Called once the credential write is answered; a written door credential counts as the door
     * opened.
     */
    public void setCredentialsWritten(KSBLEDallanexDevice device, boolean written) {
        KSReaderNetworkData reader = device.getAuthorizeReader();
        if (reader != null) {
            reader.setCredentialsWritten(written);
            updateReaderAccessStatus(device, written && reader.getNotifyDoorOpen() == 2);
        }
    }

    public void updateReaderAccessStatus(KSBLEDevice device, boolean doorOpened) {
        KSBLEManager.getInstance().notifyReaderUpdate(device, doorOpened);
    }

    public void updateSelectedReader(KSBLEDevice device, boolean unlocked) {
        KSBLEManager.getInstance().notifyReaderUpdate(device, unlocked);
    }

    /**
     * Unlocks the reader the user tapped, if it is still among the scanned readers; otherwise the
     * subscriber is told that no reader is in range (code 7).
     */
    public void connectToDevice(KSBLEReaderModel readerModel) {
        KSBLEDevice device = readerModel != null
                ? KSBLEServiceDataModel.getInstance().getScanningDeviceFromMapping(readerModel.getReaderId())
                : null;
        if (device == null || device.getAuthorizeReader() == null) {
            KSBLEReaderErrorModel errorModel = new KSBLEReaderErrorModel();
            errorModel.setErrorCode(DallanexConstants.KSBLEReaderErrorCode.BLE_READER_NOT_IN_RANGE_ERROR);
            if (DallanexManager.getInstance().getAppContext() != null) {
                errorModel.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.notification_error_door_not_in_range));
            }
            KSBLEManager.getInstance().notifyState(errorModel);
            return;
        }
        KSLogger.i(null, TAG, "Tapped to open reader " + device.getReaderId());
        if ("TELMETIA".equals(device.getDeviceType())) {
            KSBLEDevice tapped = new KSBLETelmetiaTappedBuilder().buildTappedDeviceInstance(device);
            if (tapped != null && !isUnlockInProgress()) {
                new KSBLETelmetiaProcessor().process(tapped);
            }
        } else {
            device.getAuthorizeReader().setTappedToOpen(true);
            device.getAuthorizeReader().setNotifyDoorOpen(2);
            connect(device);
        }
    }

    /**
     * A step keeps scanning alive (and resumes a suspended scan); the proximity sensor tells
     * whether the phone is in a pocket.
     */
    public void onSensorEvent(SensorEvent event) {
        if (event == null || event.sensor == null) {
            return;
        }
        KSBLEServiceDataModel model = KSBLEServiceDataModel.getInstance();
        if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            model.setLastStepDetectedTime(System.currentTimeMillis());
            synchronized (this) {
                if (serviceRunning && scanTimer == null) {
                    scheduleReaderScan(10L, 200L);
                }
            }
        } else if (event.sensor.getType() == Sensor.TYPE_PROXIMITY && event.values != null && event.values.length > 0) {
            model.setIsPhoneInPocket(event.values[0] < event.sensor.getMaximumRange());
        }
    }
}
