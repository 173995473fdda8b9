/*
 * Receives Firebase Cloud Messaging messages and tokens for the SDK. Outside production each
 * message's data is logged in full. Then, if the SDK component exists, the data map must carry a
 * user id that matches the current user before any alert or events payload is parsed and handed to
 * proxyEventUtil. A message may carry both an alert and events, and both are then processed.
 * Messages with a notification part are counted as client notifications whatever user they name,
 * and new tokens are stored in fcmTokenSetting.
 */
package co.rallaro.sdk.services;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.api.ProxyAlert;
import co.rallaro.sdk.api.PushNotification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FcmMessageService extends FirebaseMessagingService {

    public enum FCM_TYPE {
        PROXY,
        APP,
    }

    private static final String KEY_CLIENT = "client";
    private static final String KEY_USER = "user";
    private static final String KEY_ALERT = "alert";
    private static final String KEY_BODY = "body";
    private static final String KEY_EVENTS = "events";

    private static final String KEY_EVENT_ID = "id";
    private static final String KEY_EVENT_TYPE = "type";
    private static final String KEY_EVENT_TIMESTAMP = "ts";
    private static final String KEY_TARGET = "target";
    private static final String KEY_TITLE = "title";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Timber.d("onMessageReceived: %s at: %s", remoteMessage.getFrom(), remoteMessage.getSentTime());

        if (!ProxySDK.isProduction()) {
            logMessageData(remoteMessage);
        }

        super.onMessageReceived(remoteMessage);

        // Without an initialized component nothing is dispatched or counted, so a message that
        // arrives before ProxySDK setup goes no further than the log.
        if (ProxySDK.getComponent() != null) {
            // A message without a user key yields an empty id, which matches only an empty current
            // user id. When the ids differ, the alert and events checks are skipped.
            if (isForCurrentUser(remoteMessage)) {
                if (isProxyAlertMessage(remoteMessage)) {
                    Timber.d("onMessageReceived: -- isProxyAlertMessage");
                    ProxySDK.getComponent().answersUtil().logPushNotificationReceived(KEY_ALERT);
                    ProxyAlert proxyAlert = getAlertFromMessage(remoteMessage);
                    ProxySDK.getComponent().proxyEventUtil().onProxyAlert(proxyAlert);
                }

                if (isProxyEventsMessage(remoteMessage)) {
                    Timber.d("onMessageReceived: -- isProxyEventsMessage");
                    ProxySDK.getComponent().answersUtil().logPushNotificationReceived(KEY_EVENTS);
                    List<PushNotification> pushNotifications = getNotificationsFromMessage(remoteMessage);
                    Timber.d("onMessageReceived: -- isProxyEventsMessage for %d events", pushNotifications.size());
                    ProxySDK.getComponent().proxyEventUtil().handlePushNotifications(pushNotifications);
                }
            }

            // This check sits outside the user test, so a notification payload is counted even
            // when it names another user.
            if (isClientNotification(remoteMessage)) {
                Timber.d("onMessageReceived: -- isClientNotification");
                ProxySDK.getComponent().answersUtil().logPushNotificationReceived(KEY_CLIENT);
            }
        }
    }

    private boolean isClientNotification(RemoteMessage remoteMessage) {
        return remoteMessage.getNotification() != null;
    }

    private boolean isProxyEventsMessage(RemoteMessage message) {
        return message.getData() != null && message.getData().containsKey(KEY_EVENTS);
    }

    private boolean isProxyAlertMessage(RemoteMessage message) {
        return message.getData() != null && message.getData().containsKey(KEY_ALERT);
    }

    private ProxyAlert getAlertFromMessage(RemoteMessage message) {
        JSONObject json;
        String title = "";
        String body = "";
        // The data map is turned into a JSONObject, and the alert value, itself a JSON string, is
        // parsed a second time. optString returns an empty string for a missing title or body.
        if (message.getData().size() > 0 && message.getData().containsKey(KEY_ALERT)) {
            json = new JSONObject(message.getData());
            try {
                JSONObject newJson = new JSONObject(json.getString(KEY_ALERT));
                title = newJson.optString(KEY_TITLE);
                body = newJson.optString(KEY_BODY);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // A malformed alert still produces a ProxyAlert, with an empty title and body.
        return new ProxyAlert(title, body);
    }

    private List<PushNotification> getNotificationsFromMessage(RemoteMessage remoteMessage) {
        List<PushNotification> pushNotifications = new ArrayList<>();
        if (remoteMessage.getData().size() > 0 && remoteMessage.getData().containsKey(KEY_EVENTS)) {
            JSONObject json = new JSONObject(remoteMessage.getData());
            try {
                // The events value is a JSON array encoded as a string. The catch sits outside the
                // loop, so a bad element stops parsing there and keeps the notifications built
                // from earlier elements; with three events where the second is not an object, only
                // the first is returned.
                JSONArray jsonArray = new JSONArray(json.getString(KEY_EVENTS));
                for (int a = 0; a < jsonArray.length(); a++) {
                    JSONObject event = jsonArray.getJSONObject(a);
                    String eventId = event.optString(KEY_EVENT_ID);
                    String eventType = event.optString(KEY_EVENT_TYPE);
                    String timestamp = event.optString(KEY_EVENT_TIMESTAMP);
                    String target = event.optString(KEY_TARGET);
                    // The arguments go in the order id, type, target, timestamp, which differs
                    // from the order in which the keys are read.
                    pushNotifications.add(new PushNotification(eventId, eventType, target, timestamp));
                }
            } catch (JSONException e) {
                Timber.i(e, "getNotificationsFromMessage could not parse push notification");
            }
        }
        return pushNotifications;
    }

    @Override
    public void onNewToken(String s) {
        Timber.d("onNewToken: %s", s);
        super.onNewToken(s);
        if (ProxySDK.getComponent() != null) {
            // The token is stored only when the component exists, so a token that arrives before
            // initialization is not saved here.
            ProxySDK.getComponent().fcmTokenSetting().set(s);
        }
    }

    private void logMessageData(RemoteMessage message) {
        StringBuilder sb = new StringBuilder();
        // Each key=value pair goes on its own line, and nothing is logged for a message with an
        // empty data map.
        if (message.getData().size() > 0) { //if message contains data
            for (String key : message.getData().keySet()) {
                sb.append(String.format("%s=%s\n", key, message.getData().get(key)));
            }
            Timber.i("Message: %s", sb.toString());
        }
    }

    private String getUserIdFromRemoteMessage(RemoteMessage remoteMessage) {
        JSONObject json;
        // Stays an empty string when the key is missing or unreadable, so callers never receive
        // null.
        String userId = "";
        if (remoteMessage.getData().size() > 0 && remoteMessage.getData().containsKey(KEY_USER)) {
            json = new JSONObject(remoteMessage.getData());
            try {
                userId = json.getString(KEY_USER);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userId;
    }

    private boolean isForCurrentUser(RemoteMessage remoteMessage) {
        String userIdFromRemoteMessage = getUserIdFromRemoteMessage(remoteMessage);
        Timber.d("isForCurrentUser is for current user: %s", userIdFromRemoteMessage.equalsIgnoreCase(ProxySDK.getComponent().userId()));
        // equalsIgnoreCase returns false for a null current user id, so the message is then
        // treated as meant for someone else.
        return userIdFromRemoteMessage.equalsIgnoreCase(ProxySDK.getComponent().userId());
    }
}
