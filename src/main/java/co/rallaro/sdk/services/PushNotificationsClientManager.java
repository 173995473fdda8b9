/*
 * Sets up a Firebase app named "PROXY" and stores its FCM token in the SDK settings. init reuses
 * an existing app by that name or creates one, then requests the instance id asynchronously. The
 * completion listener writes the token through fcmTokenSetting.
 */
package co.rallaro.sdk.services;

import android.content.Context;

import co.rallaro.sdk.ProxySDK;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import timber.log.Timber;

public class PushNotificationsClientManager implements MarketAwarePushNotificationsClientManager {

    @Override
    public void init(Context context, String gcmDefaultSenderId) {
        initializeFcmAndSetToken(context, gcmDefaultSenderId);
    }

    private static void initializeFcmAndSetToken(Context context, String fcmSenderId) {
        boolean isFcmInitialized = false;
        // Searching first avoids calling initializeApp for a name already registered, which
        // Firebase rejects with IllegalStateException.
        for (FirebaseApp firebaseApp : FirebaseApp.getApps(context)) {
            if (firebaseApp.getName().equals("PROXY")) {
                setFcmToken(firebaseApp);
                isFcmInitialized = true;
                break;
            }
        }
        if (!isFcmInitialized) {
            try {
                // The string passed to init becomes the application id of the options;
                // initialization errors are logged and no token is requested.
                FirebaseOptions options = new FirebaseOptions.Builder()
                                              .setApplicationId(fcmSenderId)
                                              .build();
                FirebaseApp firebaseApp = FirebaseApp.initializeApp(context.getApplicationContext(), options, "PROXY");
                setFcmToken(firebaseApp);
            } catch (IllegalStateException e) {
                Timber.e(new Exception(e), "initializeFcmAndSetToken IllegalStateException FCM : %s", e.getMessage());
            } catch (Exception e) {
                Timber.e(new Exception(e), "initializeFcmAndSetToken Exception Initializing FCM: %s", e.getMessage());
            }
        }
    }

    private static void setFcmToken(FirebaseApp firebaseApp) {
        FirebaseInstanceId.getInstance(firebaseApp)
        .getInstanceId().addOnCompleteListener(task -> {
            // On failure nothing is stored, so the previous token setting is kept; the token is
            // written to the log only when not in production.
            if (task.getException() != null) {
                Timber.w(task.getException(), "Unable to retrieve FCM Firebase token");
            } else if (task.getResult() != null) {
                String firebaseToken = task.getResult().getToken();
                ProxySDK.getComponent().fcmTokenSetting().set(firebaseToken);
                if (!ProxySDK.isProduction()) Timber.d("FCM Firebase token: %s", firebaseToken);
            }
        });
    }

}
