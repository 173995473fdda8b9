/*
 * Records the screen's on/off state in the BLE service data model. On screen on, it also stores
 * the time. In mode two with the BLE service running, it further resets the low-power scan time
 * and last step time to now and schedules scanning and processing. Screen off only clears the
 * flag; nothing is cancelled or suspended here.
 */
package com.dallanex.kastlesdk.ble.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

/**
 * class is for Screen Action Broadcast Receiver.
 */


public class KSScreenActionReceiver extends BroadcastReceiver {
    private static final String TAG = KSScreenActionReceiver.class.getCanonicalName();

    @Override
    public void onReceive(Context context, Intent intent) {
        KSBLEServiceDataModel bleServiceDataModel = KSBLEServiceDataModel.getInstance();
        if (intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                KSLogger.i(null, TAG, "Low Power Mode - Screen Off");
                bleServiceDataModel.setIsDeviceScreenActionOn(false);
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                KSLogger.i(null, TAG, "Low Power Mode - Screen On");
                bleServiceDataModel.setIsDeviceScreenActionOn(true);
                // Stored on every screen-on, whatever the mode or service state.
                bleServiceDataModel.setDeviceScreenActionOnTime(System.currentTimeMillis());
                if (KSUserPreferenceUtil.isModeTwo()) {
                    KSLogger.i(null, TAG, "Low power mode and screen is powered ON");
                    if (bleServiceDataModel.isBLEServiceRunning()) {
                        // These resets give the scan task a fresh window. Its mode-two check
                        // suspends scanning 15 seconds after the low-power scan time, so without
                        // the reset a stale time could suspend the scan on its first tick.
                        bleServiceDataModel.setLowPowerModeScanningTime(System.currentTimeMillis());
                        bleServiceDataModel.setLastStepDetectedTime(System.currentTimeMillis());
                        // Both scan and process timers are scheduled; with the service stopped,
                        // nothing is scheduled.
                        KSBLEServiceEngine.getInstance().scheduleScanning();
                        KSBLEServiceEngine.getInstance().scheduleProcessing();
                        KSLogger.i(null, TAG, "Low Power Mode - Scanning and Processing Scheduled");
                    }
                }
            }
        }
    }
}
