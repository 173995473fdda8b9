/*
 * Handles push token changes and incoming push payloads. A new token is always stored locally, and
 * it is sent to the server only for a registered user with a PIN, and only when it differs from
 * the previous token. An incoming payload is parsed as JSON and acted on only if it has a default
 * key. Its badge and sound then select the follow-up work: an app-awake call, a Bluetooth prompt,
 * and a readers-data refresh when the stored refresh time falls on a different day of the month.
 */
package com.dallanex.kastlesdk.pushnotification;

import android.content.Intent;

import com.google.gson.Gson;
import com.dallanex.kastlesdk.KSPushNotificationInteractor;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.KSUpdateReadersDataService;
import com.dallanex.kastlesdk.services.api.common.KSServiceCallback;
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse;
import com.dallanex.kastlesdk.services.api.model.request.KSNotificationData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class KSPushNotificationImplementor implements KSPushNotificationInteractor {
    private static final String TAG = KSPushNotificationImplementor.class.getCanonicalName();

    /**
     * To perform a callback with received push notification token.
     *
     * @param token Firebase cloud messaging token
     */
    @Override
    public void processToken(String token) {
        KSLogger.i(getClass(), TAG, "processToken");
        // The previous token is read before it is overwritten, so the comparison below sees the
        // old value.
        String existingToken = KSAppPreference.getFCMToken();
        KSAppPreference.setFCMToken(token);
        // Example: stored A, received A gives no server call. Stored null or B, received A runs
        // updateDeviceId, but only when a PIN is set and the user is registered.
        if (KSAppPreference.isPinSet() && KSAppPreference.isRegisterUser() && (existingToken == null || !token.equals(existingToken))) {
            // Token changed, update the device id at the server
            KSServiceCallback callback = new KSServiceCallback() {
                @Override
                public void onResponse(KSServiceResponse response) {
                    // Success is only logged. A null response or an error is ignored, and the new
                    // token stays stored locally either way.
                    if (response != null) {
                        if (response.getError() == null) {
                            KSLogger.i(null, TAG, DallanexManager.getInstance().getAppContext().
                                    getString(R.string.fcm_token_updated_at_server));
                            KSLogger.i(null, TAG, DallanexManager.getInstance().getAppContext().
                                    getString(R.string.fcm_token_updated_in_cache));
                        }
                    }
                }
            };
            DallanexManager.getInstance().fetchInternalServiceManagerInteractor().updateDeviceId(callback);
        }
    }

    /**
     * To perform a callback with received push notification data.
     *
     * @param data From service provider SDK
     */
    @Override
    public void processReceivedMessage(String data) {
        KSLogger.i(null, TAG, data);
        try {
            // Parsing as JSON first checks that the string is valid and has the default key. Gson
            // then maps the whole string, not just that key, into KSNotificationData.
            JSONObject object = new JSONObject(data);
            if (object.has("default")) {
                Gson gson = new Gson();
                KSNotificationData notificationData = gson.fromJson(data, KSNotificationData.class);
                KSNotificationData.KSData ksData = notificationData.getData();
                // A payload without a data section is ignored with no log entry.
                if (ksData == null) {
                    return;
                }
                int badge = ksData.getBadge();
                String sound = ksData.getSound();
                ksData.getTitle();
                ksData.getAlert();

                // Example: badge 1 with no sound, or badge 9 with any sound, triggers the
                // app-awake call. Badge 1 with a sound does not.
                if ((badge == 1 && sound == null) || (badge == 9)) {
                    // notify the server that the app is awake
                    notifyAppAwake();
                }

                // Only payloads without a sound prompt for Bluetooth, and only while Bluetooth is
                // off.
                if (sound == null && !KSBLEUtil.isBluetoothEnabled(DallanexManager.getInstance().getAppContext())) {
                    // prompt to turn on bluetooth if it is off
                    KSBLEUtil.showBleNotification(DallanexManager.getInstance().getAppContext(), DallanexManager.getInstance().getAppContext().
                            getString(R.string.notification_action_switch_on_bluetooth), 1002);
                }
                // Runs for every payload that has a data section, whatever the two steps above
                // did.
                refreshReadersData(badge);

                KSLogger.i(getClass(), TAG, "processReceivedMessage:" + data);
            }
        } catch (Exception e) {
            // Any parse or processing failure is only logged, and the message is dropped.
            KSLogger.e(getClass(), TAG, e.getMessage());
        }
    }

    /**
     * Tells the server the app is awake. The response is only logged on success, and failures are
     * ignored.
     */
    private void notifyAppAwake() {
        KSServiceCallback callback = new KSServiceCallback() {
            @Override
            public void onResponse(KSServiceResponse response) {
                if (response != null) {
                    if (response.getError() == null) {
                        KSLogger.i(null, TAG, "AppAwake Called");
                    }
                }
            }
        };
        DallanexManager.getInstance().fetchInternalServiceManagerInteractor().setAppAwake(callback);
    }

    /**
     * Refresh readers data based on badge number
     *
     * @param badge Badge number of push notification
     */
    private void refreshReadersData(int badge) {
        // Refresh readers data if the day of month has changed since the last refresh
        long readersRefreshTime = KSAppPreference.getReadersRefreshTime();
        Calendar calendar = Calendar.getInstance();
        // Only the two-digit day of month is compared. With the last refresh on the 14th and today
        // the 15th, "14" vs "15" differ and the badge check runs. On the 14th of the next month,
        // "14" vs "14" match and nothing is queued.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");
        calendar.setTimeInMillis(readersRefreshTime);
        String prevDayDate = simpleDateFormat.format(calendar.getTime());
        String currentDayDate = simpleDateFormat.format(Calendar.getInstance().getTime());

        if (!prevDayDate.equals(currentDayDate)) {
            KSLogger.i(null, TAG, "Previous Date " + prevDayDate + " Current Date " + currentDayDate);
            // Only badges 0, 1, 2, 9 and 10 queue the readers-data work; any other badge never
            // refreshes from here.
            if (badge == 0 || badge == 1 || badge == 2 || badge == 9 || badge == 10) {
                Intent intent = new Intent("FETCH_READERS_DATA");
                KSUpdateReadersDataService.enqueueWork(DallanexManager.getInstance().getAppContext(), intent);
            }
        }
    }
}
