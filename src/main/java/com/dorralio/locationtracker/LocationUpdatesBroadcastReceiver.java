package com.dorralio.locationtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.emergency.TrackedEvents;
import com.dorralio.livesafesdk.location.LocationWebService;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.livesafesdk.utils.Prefs;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Receives the location updates the tracker asked for. While active, the best fix is sent for
 * every tracked emergency tip and the tracking notification is refreshed; while passive, the fix
 * is sent on its own.
 */
public class LocationUpdatesBroadcastReceiver extends BroadcastReceiver {

    /**
     * This must match the action of the PendingIntent given to the tracker. Intents with any other
     * action are ignored.
     */
    public static final String ACTION_PROCESS_UPDATES =
            "com.google.android.gms.location.sample.backgroundlocationupdates.action.PROCESS_UPDATES";
    private static final String TAG = LocationUpdatesBroadcastReceiver.class.getSimpleName();
    /** Fixes less accurate than this many metres are used only when there is nothing better. */
    private static final long MAX_ACCURACY_METERS = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PROCESS_UPDATES.equals(intent.getAction())) {
            return;
        }
        List<Location> locations = LocationUtils.extractLocations(intent);
        // Nothing is sent while no SDK session is started, even if updates are still registered.
        if (locations.isEmpty() || !ZensaRixSDK.isSessionStarted()) {
            return;
        }
        // The batch is reduced to one fix for sending. The notification below still receives the
        // whole list.
        Location location = LocationHelper.Companion.filterLocationsByAccuracy(MAX_ACCURACY_METERS, locations);
        LocationWebService webService = new LocationWebService(context);
        // The mode is read from prefs rather than from the tracker, so it is still available when
        // the receiver runs in a fresh process.
        RequestingType type = LocationRequestHelper.getRequestingType(context);
        if (type == RequestingType.ACTIVE) {
            TrackedEvents events = TrackedEvents.fromPrefString(Prefs.with(context).read(ZensaRixSDK.PK_EVENT_IDS));
            // One request is sent per tracked tip. With no stored ids, nothing is sent but the
            // notification is still refreshed.
            for (int eventId : events.getEventIds()) {
                send(webService.sendEventLocation(eventId, location));
            }
            new LocationResultHelper(context, locations).showEmergencyNotification();
        } else if (type == RequestingType.PASSIVE) {
            send(webService.sendLocation(location));
        }
    }

    private static void send(Observable<Void> request) {
        // Sending runs on the io scheduler, and onReceive does not wait for it to finish.
        request.subscribeOn(Schedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Success and failure are only recorded in analytics. A fix that fails to
                        // send is not retried.
                        AnalyticsUtils.trackEvent(null, AnalyticsUtils.SYSTEM, AnalyticsUtils.LOCATION_UPDATE, AnalyticsUtils.LABEL_200);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "location not sent", throwable);
                        AnalyticsUtils.trackEvent(null, AnalyticsUtils.SYSTEM, AnalyticsUtils.LOCATION_THROWN, throwable.getClass().getSimpleName());
                    }
                });
    }
}
