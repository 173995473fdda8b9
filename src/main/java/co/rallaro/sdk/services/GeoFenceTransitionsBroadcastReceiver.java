/*
 * Receives geofence transition broadcasts and, on an enter transition, starts the BLE advertiser
 * and scanner services when the signal setting is on and Bluetooth is ready. onReceive initialises
 * the SDK, checks the action and that a token is loaded, then hands the intent to
 * handleGeoFenceIntent, which decodes the GeofencingEvent, reports it to analytics and picks one
 * outcome. When the signal setting is off or Bluetooth is disabled, the user gets a notification
 * instead. These notifications appear at most once per 24 hours across both cases, because they
 * share one stored timestamp. The context kept in a field is what the string and notification
 * helpers read.
 */
package co.rallaro.sdk.services;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.R;
import co.rallaro.sdk.util.NotificationUtil;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.polidea.rxandroidble2.RxBleClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.grandcentrix.tray.AppPreferences;

import timber.log.Timber;

public class GeoFenceTransitionsBroadcastReceiver extends BroadcastReceiver {
    /**
     * Overwritten at the start of each onReceive, before any helper runs; the helpers below read
     * it for strings, system services and preferences.
     */
    private Context context;
    private static final String GEO_FENCE_NOTIFICATION_TIMESTAMP = "GEO_FENCE_NOTIFICATION_TIMESTAMP";

    /**
     * Must match the action set on the PendingIntent that registers the fences; broadcasts with
     * any other action are ignored.
     */
    public static final String GEO_FENCE_TRANSITION = "co.rallaro.sdk.services.GEO_FENCE_TRANSITION";

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        // Runs for every broadcast, before the action is checked, so the component read below can
        // be available.
        ProxySDK.init(context);
        if (intent != null && GEO_FENCE_TRANSITION.equals(intent.getAction())) {
            Timber.i("Received geoFence transition");
            // Transitions that arrive with no component or no stored token are dropped, and
            // nothing is queued for later.
            if (ProxySDK.getComponent() != null && ProxySDK.getComponent().oAuthResolver().loadToken() != null) {
                Timber.i("GeoFenceTransitionsBroadcastReceiver already auth");
                handleGeoFenceIntent(intent);
            }
        }
    }

    private  void handleGeoFenceIntent(@NonNull Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // On error the event carries no transition, so only the mapped error text is logged and
        // reported.
        if (geofencingEvent.hasError()) {
            String errorMessage = getErrorString(geofencingEvent.getErrorCode());
            Timber.w(errorMessage);
            ProxySDK.getComponent().answersUtil().logGeoFenceError(errorMessage);
        } else {
            int transitionType = geofencingEvent.getGeofenceTransition();
            Timber.i("Transition type: %d", transitionType);
            // Only enter transitions are acted on, which matches the fences, since they are built
            // to request enter only.
            if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) {
                List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
                StringBuilder geoFenceIds = new StringBuilder("");
                for (Geofence geofence: triggeringGeofences) {
                    geoFenceIds.append(geofence.getRequestId()).append(";");
                }
                // Ids are joined with a trailing ';' and cut to at most 99 characters for
                // analytics. Three 40-character ids give 123 characters, which are trimmed to the
                // first 99, while "a;b;" stays as it is.
                geoFenceIds = new StringBuilder(geoFenceIds.toString().substring(0, Math.min(geoFenceIds.toString().length(),
                        99)));
                // BLE work starts only when both conditions hold: the signal setting is on and the
                // BLE client is READY. The branches below read the setting and the state again, so
                // they see the values at that moment.
                if (ProxySDK.getComponent().signalEnabledSetting().get() && ProxySDK.getComponent().rxBleClient().getState().equals(RxBleClient.State.READY)) {
                    ProxySDK.getComponent().answersUtil().logEnterGeoFence(
                            geofencingEvent.getTriggeringLocation().getLatitude(),
                            geofencingEvent.getTriggeringLocation().getLongitude(), geoFenceIds.toString());
                    Timber.i("GeoFence transition details: %s", getGeoFenceTransitionDetails(transitionType,
                            triggeringGeofences));
                    Intent bleAdvertiserIntent = new Intent(context.getApplicationContext(), BleAdvertiserService.class);
                    Intent bleScannerIntent = new Intent(context.getApplicationContext(), BleScannerService.class);
                    // From Android O on, a service started from a background receiver has to be
                    // started as a foreground service.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.getApplicationContext().startForegroundService(bleAdvertiserIntent);
                        context.getApplicationContext().startForegroundService(bleScannerIntent);
                    } else {
                        context.getApplicationContext().startService(bleAdvertiserIntent);
                        context.getApplicationContext().startService(bleScannerIntent);
                    }
                } else if (!ProxySDK.getComponent().signalEnabledSetting().get()) {
                    Timber.w("Proxy signal is not enabled");
                    showNotification(context.getString(R.string.geo_fence_entered_without_proxy_notification_title));
                } else if (!ProxySDK.getComponent().rxBleClient().getState().equals(RxBleClient.State.READY)) {
                    RxBleClient.State state = ProxySDK.getComponent().rxBleClient().getState();
                    Timber.w("RxBleClient sate: %s", state);
                    ProxySDK.getComponent().answersUtil().logEnterGeoFenceWithoutBluetooth(
                            geofencingEvent.getTriggeringLocation().getLatitude(),
                            geofencingEvent.getTriggeringLocation().getLongitude(), geoFenceIds.toString());
                    // Other non-READY states are logged and reported but do not show a
                    // notification.
                    if (state.equals(RxBleClient.State.BLUETOOTH_NOT_ENABLED)) {
                        showNotification(context.getString(R.string.geo_fence_entered_without_bluetooth_notification_title));
                    }
                } else {
                    Timber.w("Did not process this transition");
                }
            } else {
                // Dwell, exit and unknown types end up here and are only logged, with the raw type
                // number.
                Timber.w(context.getString(R.string.geo_fence_transition_invalid_type, transitionType));
            }
        }
    }

    /**
     * Builds the log text as the localised transition name, a colon, then the request ids joined
     * by ", "; for ids a and b the text ends in ": a, b".
     */
    private String getGeoFenceTransitionDetails(int geoFenceTransition, List<Geofence> triggeringGeofences) {
        String transitionType = getTransitionString(geoFenceTransition);
        ArrayList<String> triggeringGeofencesIdsList = new ArrayList<>();
        for (Geofence geofence : triggeringGeofences) {
            triggeringGeofencesIdsList.add(geofence.getRequestId());
        }
        return transitionType + ": " + TextUtils.join(", ", triggeringGeofencesIdsList);
    }

    private String getTransitionString(int transitionType) {
        switch (transitionType) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return context.getString(R.string.geo_fence_transition_entered);
            case Geofence.GEOFENCE_TRANSITION_DWELL:
                return context.getString(R.string.geo_fence_transition_dwell);
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return context.getString(R.string.geo_fence_transition_exited);
            default:
                return context.getString(R.string.geo_fence_unknown_transition);
        }
    }

    private String getErrorString(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return context.getString(R.string.geo_fence_too_many_geo_fences);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return context.getString(R.string.geo_fence_too_many_pending_intents);
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return context.getString(R.string.geo_fence_not_available);
            default:
                return context.getString(R.string.geo_fence_unknown_error);
        }
    }

    /**
     * Throttles notifications with a single timestamp stored in AppPreferences; a stored 0 means
     * none has been shown yet.
     */
    private void showNotification(String title) {
        AppPreferences appPreferences = new AppPreferences(this.context);
        long lastNotificationTimestamp = appPreferences.getLong(GEO_FENCE_NOTIFICATION_TIMESTAMP, 0);
        // For example, a notification shown 20 hours ago gives 72,000,000 ms, which is within the
        // 86,400,000 ms day, so this one is skipped; at 25 hours it is shown again.
        if (lastNotificationTimestamp != 0 && (System.currentTimeMillis() - lastNotificationTimestamp) <= TimeUnit.DAYS.toMillis(1)) {
            Timber.d("Notification already displayed during the last 24 hours");
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The notification id is always the same, so a new notification replaces one still
                // on screen instead of stacking.
                notificationManager.notify(ProxySDK.getDefaultNotificationInfo().getGeoFenceNotificationId(),
                        NotificationUtil.getServiceNotification(context, title, context.getString(
                                R.string.geo_fence_transition_notification_text), true, false));
            }
            // The time is stored after the notify attempt, and this starts the next 24-hour
            // window.
            appPreferences.put(GEO_FENCE_NOTIFICATION_TIMESTAMP, System.currentTimeMillis());
        }
    }
}
