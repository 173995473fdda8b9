/*
 * Mirrors the Bluetooth adapter's on/off state into the BLE manager whenever the adapter
 * state-change broadcast arrives.
 */
package com.dallanex.kastlesdk.ble.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.logging.KSLogger;

/**
 * class is for Bluetooth Broadcast Receiver.
 */
public class KSBluetoothReceiver extends BroadcastReceiver {
    private static final String TAG = KSBluetoothReceiver.class.getCanonicalName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                KSLogger.i(null, TAG, "Receive Event on change in Bluetooth Settings");
                // Defaults to -1 when the extra is absent. Only STATE_OFF is reported as off;
                // turning on, turning off, on and the -1 default are all reported as on, so
                // STATE_TURNING_OFF yields true.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_OFF) {
                    KSBLEManager.getInstance().updateBluetoothState(false);
                    KSLogger.i(null, TAG, "Device Bluetooth Settings is On : " + false);
                } else {
                    KSBLEManager.getInstance().updateBluetoothState(true);
                    KSLogger.i(null, TAG, "Device Bluetooth Settings is On : " + true);
                }
            }
        }
    }
}
