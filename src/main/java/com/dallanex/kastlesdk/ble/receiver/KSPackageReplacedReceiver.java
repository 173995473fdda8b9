/*
 * Restores background work after the app package is updated. It resets geofences, restarts the BLE
 * service with an argument chosen by enterprise type, and enqueues a readers-data fetch.
 */
package com.dallanex.kastlesdk.ble.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.geofence.KSGeofenceUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.KSUpdateReadersDataService;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

/**
 * class is for Replaced Broadcast Receiver on Package Replaced Intent.
 */


public class KSPackageReplacedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            KSLogger.i(null, "KSPackageReplacedReceiver", "Package Replaced");
            KSGeofenceUtil.resetGeofences();
            // Residential enterprises start the service with 2 and all others with 3; both calls
            // pass true.
            if (KSAppPreference.isEnterpriseTypeResidential()) {
                KSBLEManager.getInstance().startBLEService(2, true);
            } else {
                KSBLEManager.getInstance().startBLEService(3, true);
            }
            // The fetch is skipped when the manager has no app context, although the service start
            // above has already run.
            Intent serviceIntent = new Intent("FETCH_READERS_DATA");
            if (DallanexManager.getInstance().getAppContext() != null) {
                KSUpdateReadersDataService.enqueueWork(DallanexManager.getInstance().getAppContext(), serviceIntent);
            }
        }
    }
}
