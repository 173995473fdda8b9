/*
 * Routes each incoming push payload to in-app observers or to a system notification. onReceive
 * drops payloads for other packages and null payloads. If no session exists, it starts one and
 * re-enters itself once the session is up. It then classifies the payload with the base class's
 * type checks and calls the matching send method. Each send method asks PushObservable first and
 * falls back to PushNotificationFactory only when no observer returned true.
 */
package com.dorralio.livesafesdk.push;

import android.content.Context;
import android.util.Log;

import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;

import org.json.JSONObject;

/**
 * Sends each ZensaRix push either to observers that are listening inside the app or, when none
 * take it, to a system notification.
 */
public final class PushNotificationReceiver extends ZensaRixBroadcastReceiver {

    private final static String TAG = PushNotificationReceiver.class.getSimpleName();

    /**
     * Both fields are set in onReceive before any send method runs, since those methods read them
     * instead of taking parameters.
     */
    private PushObservable pushObservable;
    private Context context;

    public PushNotificationReceiver() {
        super();
    }

    public void onReceive(final Context context, final String pkgName, final JSONObject payloadData) {
        // Runs before anything else; a null package name passes this check.
        if (!isForOurPackage(context, pkgName)) {
            return;
        }
        this.context = context;

        if(payloadData == null){
            AnalyticsUtils.trackEvent(ZensaRixSDK.getInstance().getTracker(), "non-fatal", "pushDataNull", pkgName);
            return;
        }

        // Without a session, the same arguments are replayed through onReceive once startSession
        // succeeds; the failure callback is empty, so in that case the push is dropped.
        if (ZensaRixSDK.isSessionStarted()) {
            Log.d(TAG, String.format("payload: %s", payloadData.toString()));
            this.pushObservable = PushObservable.Companion.getInstance();
            // Checks run in this order, and a payload matching none of the types is only logged.
            if (isChat(payloadData)) {
                sendChatOrderedBroadcast(payloadData);
            } else if (isBroadcast(payloadData)) {
                sendBroadcastOrderedBroadcast(payloadData);
            } else if (isBroadcastCheckIn(payloadData)) {
                sendBroadcastCheckInOrderedBroadcast(payloadData);
            } else if (isPublishedTip(payloadData)) {
                sendPublishedTipOrderedBroadcast(payloadData);
            } else if (isBroadcastCheckInDrill(payloadData)) {
                sendBroadcastCheckInDrillOrderedBroadcast(payloadData);
            } else {
                Log.e(TAG, "invalid push notification! " + payloadData.toString());
            }
        } else {
            ZensaRixSDK instance = ZensaRixSDK.getInstance();
            instance.startSession(new Result<Void>() {
                @Override
                public void call(Void res) {
                    onReceive(context, pkgName, payloadData);
                }
            }, new Result<Throwable>() {
                @Override
                public void call(Throwable res) {
                }
            }, null);
        }

    }

    /**
     * Skips a chat whose userid is the current user's, unless the source is zensarix. Otherwise a
     * notification is shown only when no observer handled the payload.
     */
    private void sendChatOrderedBroadcast(JSONObject payloadData) {
        // For example, with a payload userid of 42 and a current user id of 42, and a source other
        // than "zensarix", the chat is only logged, with no observer call and no notification. A
        // missing userid key skips this branch.
        if (payloadData.has("userid")
                && payloadData.optInt("userid", -1) == ZensaRixSDK.getInstance().getUser().getId()
                && !isSourceZensaRix(payloadData)) {
            Log.d("chat", "chat not meant for this user");
        } else if (!pushObservable.notifyChatObservers(payloadData)) {
            new PushNotificationFactory(context).showChatNotification(payloadData);
        }
    }

    private boolean isSourceZensaRix(JSONObject payloadData) {
        return payloadData.has("source") && payloadData.optString("source").equals("zensarix");
    }

    private void sendBroadcastOrderedBroadcast(JSONObject payloadData) {
        if (!pushObservable.notifyBroadcastObservers(payloadData)) {
            new PushNotificationFactory(context).showBroadcastNotification(payloadData);
        }
    }

    private void sendBroadcastCheckInOrderedBroadcast(JSONObject payloadData) {
        if(!pushObservable.notifyCheckInObservers(payloadData)){
            new PushNotificationFactory(context).showBroadcastCheckInNotification(payloadData);
        }
    }

    /**
     * Check-in drills share the check-in observers and the check-in notification.
     */
    private void sendBroadcastCheckInDrillOrderedBroadcast(JSONObject payloadData) {
        if(!pushObservable.notifyCheckInObservers(payloadData)){
            new PushNotificationFactory(context).showBroadcastCheckInNotification(payloadData);
        }
    }

    private void sendPublishedTipOrderedBroadcast(JSONObject payloadData) {
        if(!pushObservable.notifyPublishObservers(payloadData)){
            new PushNotificationFactory(context).showPublishedNotification(payloadData);
        }
    }

}
