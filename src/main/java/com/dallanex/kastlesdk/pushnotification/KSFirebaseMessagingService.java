package com.dallanex.kastlesdk.pushnotification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dallanex.kastlesdk.KSPushNotificationInteractor;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.logging.KSLogger;

public class KSFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = KSFirebaseMessagingService.class.getCanonicalName();
    private DallanexManager dallanexManager;
    private KSPushNotificationInteractor pushNotificationInteractor;

    /**
     * To handle the push token generation and refresh events for push notification service.
     *
     * @param token Firebase cloud messaging token
     */
    @Override
    public void onNewToken(String token) {
        // The interactor is refetched on every token event, so a token issued before the manager
        // had an interactor still reaches one that registers later.
        super.onNewToken(token);
        initInteractor();
        if (pushNotificationInteractor != null) {
            pushNotificationInteractor.processToken(token);
        }
        KSLogger.i(getClass(), TAG, "Token received from kastlesdk");
    }

    private void initInteractor() {
        dallanexManager = DallanexManager.getInstance();
        pushNotificationInteractor = dallanexManager.fetchPushNotificationInteractor();
    }

    /**
     * To handle the push notification data received from the service.
     *
     * @param remoteMessage From service provider SDK
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The interactor is fetched lazily once per service instance. If the manager returns none,
        // the message is skipped.
        if (pushNotificationInteractor == null) {
            initInteractor();
        }
        // The data map is passed as its toString() form, which the implementor then parses as
        // JSON.
        if (pushNotificationInteractor != null) {
            pushNotificationInteractor.processReceivedMessage(remoteMessage.getData().toString());
        }
    }
}
