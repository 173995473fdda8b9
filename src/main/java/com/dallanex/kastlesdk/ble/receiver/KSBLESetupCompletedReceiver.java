/*
 * Receives the "SETUP_BLE_MODEL" broadcast and starts the BLE engine once the service data model
 * reports both setup completed and the BLE service running. It marks initialization done,
 * registers geofences with the received context and then starts the engine. Other actions, or the
 * broadcast arriving before both flags are set, do nothing.
 */
package com.dallanex.kastlesdk.ble.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logging.KSLogger;

/**
 * class is for Bluetooth Engine Setup Completed Receiver.
 */

public class KSBLESetupCompletedReceiver extends BroadcastReceiver {
    private static final String TAG = KSBLESetupCompletedReceiver.class.getCanonicalName();


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("SETUP_BLE_MODEL")) {
                KSLogger.i(null, TAG, "BLE Service Data Model Setup Completed");
                if (KSBLEServiceDataModel.getInstance().isSetupCompleted() && KSBLEServiceDataModel.getInstance().isBLEServiceRunning()) {
                    // Only the flag is set once; geofence registration and engine start run again
                    // on every matching broadcast.
                    if (!KSBLEServiceDataModel.getInstance().isIsInitializationDone()) {
                        KSBLEServiceDataModel.getInstance().setIsInitializationDone(true);
                    }
                    KSGeofenceUtil.registerGeofences(context);
                    KSBLEServiceEngine.getInstance().startEngine();
                }
            }
        }
    }
}
