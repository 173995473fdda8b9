// Stand-in for the Braze (Appboy) Android SDK, which no registry serves: its push service base.
// Marketing pushes carry the "_ab" data flag; this stand-in shows none of them.
package com.appboy;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * This stub overrides neither onMessageReceived nor onNewToken, so, unlike the Braze class, it
 * passes no pushes or tokens on to Braze.
 */
public class AppboyFirebaseMessagingService extends FirebaseMessagingService {
    public static boolean isBrazePushNotification(RemoteMessage remoteMessage) {
        return "true".equals(remoteMessage.getData().get("_ab"));
    }
}
