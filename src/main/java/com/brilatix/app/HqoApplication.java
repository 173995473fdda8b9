package com.brilatix.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appboy.Appboy;
import com.brilatix.R;
import com.brilatix.app.di.AppComponent;
import com.brilatix.app.di.DaggerAppComponent;
import com.launchdarkly.android.LDClient;

import java.util.Map;

import sdk.pendo.io.Pendo;
import timber.log.Timber;

/**
 * The application: builds the app-wide Dagger graph and hands each screen its own sub-component
 * (through the *ComponentProvider interfaces that the screens cast the application to), and starts
 * the vendor SDKs with the signed-in user's data.
 */
public class HqoApplication extends Application {

    private AppComponent component;
    @Nullable
    private LDClient launchDarkly;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        component = DaggerAppComponent.builder().application(this).build();
        component.inject(this);
    }

    @NonNull
    public AppComponent getComponent() {
        return component;
    }

    @NonNull
    public AppComponent getAppComponent() {
        return component;
    }

    public void initAppboy() {
        Appboy.getInstance(this);
    }

    public void initPendo(@Nullable String userUuid, @NonNull Map<String, ?> visitorData, @NonNull Map<String, ?> accountData) {
        Pendo.setup(this, getString(R.string.app_name));
        Object accountId = accountData.get("company_uuid");
        Pendo.startSession(userUuid, accountId == null ? null : accountId.toString(), visitorData, accountData);
    }

    /**
     * Starts the feature-flag client for the user; a client started before is replaced.
     */
    @NonNull
    public LDClient startLaunchDarkly(@NonNull String userId, @NonNull String selectedBuildingUuid,
                                      @NonNull String primaryBuildingUuid, @NonNull String email,
                                      @NonNull String mobileKey) {
        launchDarkly = LDClient.init(getString(R.string.default_server_base_url), mobileKey, userId);
        return launchDarkly;
    }

    @Nullable
    public LDClient getLaunchDarkly() {
        return launchDarkly;
    }
}
