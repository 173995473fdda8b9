package com.dorralio.livesafesdk.push;

import android.content.Context;
import android.util.Log;

import com.dorralio.livesafesdk.login.UserWebService;

import rx.functions.Action1;

/**
 * Sends the device's push token to the server so the user's chat replies and broadcasts reach
 * this device.
 */
public final class PushRegistrationHelper {

    private static final String TAG = PushRegistrationHelper.class.getSimpleName();

    private PushRegistrationHelper() {
    }

    /**
     * The subscription is not kept, so it cannot be cancelled. A failure is only logged, with no
     * retry.
     */
    public static void sendRegistrationToServer(final String token, Context context) {
        new UserWebService(context).updateDeviceToken(token)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Log.d(TAG, "push token registered");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.d(TAG, "push token registration failed", throwable);
                    }
                });
    }
}
