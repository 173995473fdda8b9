/*
 * Reacts to location provider changes by re-registering geofences when location is on, then
 * passing the new location state to the BLE manager.
 */
package com.dallanex.kastlesdk.ble.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logging.KSLogger;

/**
 * class is for Broadcast Receiver having Location Provider Change Filter.
 */

public class KSLocationReceiver extends BroadcastReceiver {
    private static final String TAG = KSLocationReceiver.class.getCanonicalName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            // matches treats the argument as a regular expression that must cover the whole
            // action; its dots match any character.
            if (intent.getAction().matches("android.location.PROVIDERS_CHANGED")) {
                KSLogger.i(null, TAG, "Receive Event on change in Location Settings");
                boolean isLocationOn = KSBLEUtil.isLocationEnabled(context);
                KSLogger.i(null, TAG, "Location Settings is On : " + isLocationOn);
                // Geofences are registered before the manager is updated. When location is off,
                // nothing is unregistered here; only the state is passed on.
                if (isLocationOn) {
                    KSGeofenceUtil.registerGeofences(context);
                }
                KSBLEManager.getInstance().updateLocationProviderState(isLocationOn);
            }
        }
    }
}
