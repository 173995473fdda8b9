/*
 * Receives the Play Services geofence broadcasts and turns the first triggering fence of an enter
 * or exit into a transition report through KSGeofenceUtil, passing its request id and triggering
 * location. Entering may also queue a readers-data refresh and start the BLE service. Repeat
 * entries within ten minutes of the stored entry time are not reported. Exiting clears the
 * in-geofence flag and stores a future exit time.
 */
package com.dallanex.kastlesdk.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.KSUpdateReadersDataService;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.Calendar;
import java.util.List;

public class KSGeofenceTransitionReceiver extends BroadcastReceiver {
    private static final String logTag = KSGeofenceTransitionReceiver.class.getName();
    /**
     * Set on each onReceive and used by handleGeofenceEnter to queue the refresh, so the handlers
     * expect onReceive to have run first.
     */
    private Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        KSLogger.i(null, logTag, "Geofence event trigger");
        appContext = context;
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // A null event or one with an error is logged by status code and nothing else happens.
        if (geofencingEvent == null || geofencingEvent.hasError()) {
            if (geofencingEvent != null) {
                KSLogger.e(null, logTag, GeofenceStatusCodes.getStatusCodeString(geofencingEvent.getErrorCode()));
            }
            return;
        }

        int transition = geofencingEvent.getGeofenceTransition();
        List<Geofence> geofences = geofencingEvent.getTriggeringGeofences();
        // Only the first triggering fence is handled, so when several fire together the rest get
        // no report; transition types other than enter and exit are only logged.
        if (geofences != null && geofences.size() > 0) {
            KSLogger.i(null, logTag, "TRANSITION =" + transition + " ids = " + geofences.toString());
            if (transition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                KSLogger.i(null, logTag, "Geofence enter event");
                Geofence geofence = geofences.get(0);
                // call enter
                handleGeofenceEnter(geofence.getRequestId(), geofencingEvent.getTriggeringLocation());

            } else if (transition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                KSLogger.i(null, logTag, "Geofence exit event");
                Geofence geofence = geofences.get(0);
                // call exit
                handleGeofenceExit(geofence.getRequestId(), geofencingEvent.getTriggeringLocation());
            } else {
                KSLogger.e(null, logTag, "Transition:" + transition);
            }
        }
    }

    public void handleGeofenceEnter(String requestId, Location location) {

        // refresh readers data when it is older than one week
        if (KSBLEUtil.isReadersRefreshDue(KSAppPreference.getReadersRefreshTime(), 604800000L)) {
            KSLogger.i(null, logTag, "Geofence: Readers data refresh");
            Intent intent = new Intent("FETCH_READERS_DATA");
            KSUpdateReadersDataService.enqueueWork(appContext, intent);
        }

        boolean isResidential = KSAppPreference.isEnterpriseTypeResidential();
        // Equivalent to: always for non-residential, and for residential only when hands-free is
        // supported.
        if (!isResidential || (isResidential && KSAppPreference.isHandfreeSupportedForResidential())) {
            KSBLEManager.getInstance().startBLEService(2, true);
        }

        boolean alreadyInGeofence = KSAppPreference.isAleradyInGeofence();
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // Example: with entry time T, a new enter at T+9 min is not reported, while one at T+10
        // min or later is. The refresh and BLE start above run either way.
        if (alreadyInGeofence) {

            // check if time is greater than 10min
            long entryTimestamp = KSAppPreference.getGeofenceEntryTime();
            if (currentTime - entryTimestamp >= 10 * 60 * 1000) {
                // check if id not null as well
                if (!TextUtils.isEmpty(requestId)) {
                    KSGeofenceUtil.handleGeofenceTransition(requestId, location, 52);
                }
            }

        } else {
            // check if id not null as well
            if (!TextUtils.isEmpty(requestId)) {
                KSGeofenceUtil.handleGeofenceTransition(requestId, location, 52);
            }
        }
    }

    /**
     * The preferences are updated even when the request id is empty; the stored exit time is now
     * plus five minutes (300000 ms), not the actual exit moment.
     */
    public void handleGeofenceExit(String requestId, Location location) {

        long currentTime = Calendar.getInstance().getTimeInMillis();
        KSAppPreference.setAlreadyInGeoFence(false);
        KSAppPreference.setGeofenceExitTime(currentTime + (5 * 60 * 1000));

        if (!TextUtils.isEmpty(requestId)) {
            KSGeofenceUtil.handleGeofenceTransition(requestId, location, 44);
        }
    }
}
