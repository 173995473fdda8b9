/*
 * Captures a snapshot of an AlConfig when constructed. The subscription key and the Application
 * each go through AlObjects.requireNonNull, each with a message and its own error code. All three
 * values are held in final fields and returned by plain getters.
 */
package com.telmetia.accesssdk.actions;

import android.app.Application;

import com.telmetia.accesssdk.enums.AlErrorCode;
import com.telmetia.accesssdk.exceptions.AlObjects;
import com.telmetia.accesssdk.models.AlConfig;

import java.util.HashMap;
import java.util.UUID;

final class AlImmutableConfig
{
    private final UUID subscriptionKey;

    private final HashMap<String, String> pinSet;

    private final Application application;

    public AlImmutableConfig(AlConfig config)
    {
        this.subscriptionKey = AlObjects.requireNonNull(config.getSubscriptionKey(), "An error has occurred accessing the SDK Configuration, make sure all parameters are set.", AlErrorCode.SDK_CONFIG_INVALID_SUB_KEY);
        this.application = AlObjects.requireNonNull(config.getApplication(), "Application must not be null", AlErrorCode.SDK_CONFIG_INVALID_APPLICATION);
        // The pin set gets no null check, so getPinSet returns null whenever the config's pin set
        // is null.
        this.pinSet = config.getPinSet();
    }

    public final Application getApplication()
    {
        return application;
    }

    public final HashMap<String, String> getPinSet()
    {
        return pinSet;
    }

    public final UUID getSubscriptionKey()
    {
        return subscriptionKey;
    }
}
