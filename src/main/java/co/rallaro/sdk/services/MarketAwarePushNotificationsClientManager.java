/*
 * Declares a single init hook taking a Context and an application id string.
 */
package co.rallaro.sdk.services;

import android.content.Context;

public interface MarketAwarePushNotificationsClientManager {

    void init(Context context, String applicationId);

}
