// Stand-in for the offline-lock SDK's com.telmetia.accesssdk.models.AlConfig (not served by any registry).
package com.telmetia.accesssdk.models;

import android.app.Application;

import java.util.HashMap;
import java.util.UUID;

/**
 * The SDK's configuration: subscription key, application and certificate pin set.
 */
public class AlConfig {

    private final UUID subscriptionKey;
    private final Application application;
    private final HashMap<String, String> pinSet;

    public AlConfig(UUID subscriptionKey, Application application, HashMap<String, String> pinSet) {
        this.subscriptionKey = subscriptionKey;
        this.application = application;
        this.pinSet = pinSet;
    }

    public UUID getSubscriptionKey() {
        return subscriptionKey;
    }

    public Application getApplication() {
        return application;
    }

    public HashMap<String, String> getPinSet() {
        return pinSet;
    }
}
