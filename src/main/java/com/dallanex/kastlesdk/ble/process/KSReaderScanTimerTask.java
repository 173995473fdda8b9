/*
 * Runs on each scan-timer tick and cycles BLE scanning. During a GATT connection it waits until a
 * version-dependent timeout after the last connect time, rescheduling both timers, and then forces
 * a disconnect. If a scan has not yet run its full period, the task reschedules itself. It then
 * suspends scanning when the home screen is not in front and either the mode-two window has passed
 * or, outside mode two, no step was seen recently. Otherwise it restarts the scan in order: stop,
 * sleep, reschedule, register the step detector if needed, start, and schedule processing.
 */
package com.dallanex.kastlesdk.ble.process;

import android.content.Context;
import android.os.Build;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.KSBLESensorManager;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.TimerTask;

/**
 * class is for Scheduling Dallanex Bluetooth Reader Scanning after a certain interval.
 */

public class KSReaderScanTimerTask extends TimerTask {
    private static final String TAG = KSReaderScanTimerTask.class.getCanonicalName();

    @Override
    public void run() {
        KSLogger.i(KSReaderScanTimerTask.class, TAG, "Scan timer run");
        boolean isDeviceConnected = KSBLEServiceEngine.getInstance().isGattConnectionInProgress();
        if (isDeviceConnected) {
            // API levels above 23 get 6000 ms, others 3000 ms. Example: last connect at 10000, API
            // 26, now 13000. connectionTime is 16000 and 3000 ms remain, so the timers are
            // rescheduled with 3000 and 3200.
            boolean isLongBluetoothGattTimeout = (Build.VERSION.SDK_INT > 23);
            long bluetoothGattTimeout = isLongBluetoothGattTimeout ? 6000 : 3000;
            KSBLEServiceDataModel model = KSBLEServiceDataModel.getInstance();
            long connectionTime = model.getLastReaderConnectTime() + bluetoothGattTimeout;
            long now = System.currentTimeMillis();
            if (connectionTime - now > 0) {
                KSBLEServiceEngine.getInstance().scheduleScanAndProcessTimers(connectionTime - now, 200L + (connectionTime - now));
                KSLogger.i(null, TAG, "Just waiting for gatt connection callback");
                return;
            }
            // The timeout passed without a connection callback. After disconnecting, the task
            // falls through to the suspend checks and the scan restart below.
            KSLogger.i(null, TAG, "force disconnection device");
            KSBLEServiceEngine.getInstance().forceDisconnect();
        } else if (KSBLEServiceDataModel.getInstance().isScanningInProgress()) {
            KSBLEServiceDataModel model = KSBLEServiceDataModel.getInstance();
            // Time left in the current scan period; a positive value means the scan has not yet
            // run its full period.
            long timeDiff = model.getLastReaderScanStartTime() + KSBLEServiceEngine.getInstance().getScanPeriod() - System.currentTimeMillis();
            if (timeDiff > 0) {
                KSLogger.i(null, TAG, "reschedule timer");
                KSBLEServiceEngine.getInstance().scheduleScanTimer(timeDiff);
                return;
            }
        }

        /*
         * Stop scanning when the app is not in front and
         * 1. Low Power Mode is Active and its scan time has elapsed, or
         * 2. User does not move or take any step
         */
        if (KSUserPreferenceUtil.isModeTwo()
                && !KSBLEManager.getInstance().isHomeScreenInFront() && KSBLEServiceDataModel.getInstance().getLowPowerModeScanningTime() + 15000L < System.currentTimeMillis()) {
            // In mode two the window is 15000 ms from the low-power scan time, which the screen-on
            // receiver resets. Once it has elapsed, scanning is suspended instead of restarted.
            KSLogger.i(null, TAG, "Low power mode scan time elapsed now");
            KSBLEServiceEngine.getInstance().suspendScanning();
            return;
        }
        // Outside mode two: 120000 ms, two minutes, without a detected step, home screen not in
        // front, and a geofence entry time already in the past.
        if (!KSUserPreferenceUtil.isModeTwo()
                && KSBLEServiceDataModel.getInstance().getLastStepDetectedTime() + 120000L < System.currentTimeMillis()
                && !KSBLEManager.getInstance().isHomeScreenInFront()
                && KSAppPreference.getGeofenceEntryTime() < System.currentTimeMillis()) {
            boolean disconnectDeviceCondition = true;
            Context mContext = DallanexManager.getInstance().getAppContext();
            // Without activity-recognition permission on API 29 and above, the step detector below
            // is never registered, so step times do not advance and scanning is kept going.
            if (mContext != null && Build.VERSION.SDK_INT >= 29 && !KSPermissionUtil.hasActivityRecognitionPermission(mContext)) {
                KSLogger.i(null, TAG, "Activity Recognition permission is not granted. Not stopping BLE Scanning.");
                disconnectDeviceCondition = false;
            }
            if (disconnectDeviceCondition) {
                KSLogger.i(null, TAG, "Device not in movement");
                KSBLEServiceEngine.getInstance().suspendScanning();
                return;
            }
        }

        KSLogger.i(null, TAG, "Stop scanning");
        KSBLEServiceEngine.getInstance().stopScanning();
        // A forced disconnect is the only way to reach this point with isDeviceConnected true, and
        // it gets 600 ms; a plain stop gets 200 ms.
        long delay = isDeviceConnected ? 600 : 200;

        try {
            // Blocks the timer thread for the delay; an interruption is only logged and the
            // restart continues.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            KSLogger.exception(null, TAG, e);
        }
        // The next tick is scheduled before starting, so the cycle continues even if starting
        // fails below.
        KSBLEServiceEngine.getInstance().scheduleScanTimer(KSBLEServiceEngine.getInstance().getScanPeriod());

        KSBLESensorManager sensorManager = KSBLESensorManager.getInstance();

        if (!sensorManager.isStepSensorActive()) {
            // Registration is attempted only while the BLE service runs, on API 29 and above, with
            // the permission held.
            if (KSBLEServiceDataModel.getInstance().isBLEServiceRunning() && Build.VERSION.SDK_INT >= 29 && KSPermissionUtil.hasActivityRecognitionPermission(DallanexManager.getInstance().getAppContext())) {
                boolean isStepSensorRegistered = sensorManager.registerStepDetector();
                KSLogger.i(null, TAG, "Step Detector Sensor is registered : " + isStepSensorRegistered);
            }
        }
        if (KSBLEServiceEngine.getInstance().startScanning()) {
            KSLogger.i(null, TAG, "Start Scanning successfully");
            // Recorded only on success; the in-progress branch above uses it to compute the time
            // left in the period.
            KSBLEServiceDataModel.getInstance().setLastReaderScanStartTime(System.currentTimeMillis());
            KSBLEServiceEngine.getInstance().scheduleProcessTimer(200L);
        } else {
            KSLogger.i(null, TAG, "Start Scanning failed");
        }
    }
}
