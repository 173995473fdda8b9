package com.dallanex.kastlesdk.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.logging.KSLogger;

/**
 * Follows the process lifecycle and tells {@link KSBLEManager} when the app comes to the
 * foreground or goes to the background, so BLE scanning follows the app screen.
 */
public class AppLifecycleObserver implements LifecycleEventObserver {
    private static final String TAG = AppLifecycleObserver.class.getCanonicalName();

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only start and stop are acted on. Create, resume, pause and destroy events are ignored.
        if (event == Lifecycle.Event.ON_START) {
            KSLogger.i(null, TAG, "App in foreground");
            KSBLEManager.getInstance().onAppScreenOnOff(true);
        } else if (event == Lifecycle.Event.ON_STOP) {
            KSLogger.i(null, TAG, "App in background");
            KSBLEManager.getInstance().onAppScreenOnOff(false);
        }
    }
}
