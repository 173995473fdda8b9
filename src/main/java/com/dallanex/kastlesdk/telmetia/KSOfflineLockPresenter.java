package com.dallanex.kastlesdk.telmetia;

import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceScanCallback;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.telmetia.accesssdk.actions.AlPlatinumDevice;
import com.telmetia.accesssdk.models.AlRight;

/**
 * Bridge from the SDK to the offline-lock (Telmetia) SDK: enrollment, rights and payloads, lock
 * scanning and unlock. That SDK's access part (its enrollment, rights service and lock protocol)
 * is not in this build, so every request here ends in its failure callback and no lock is
 * scanned; the Dallanex readers are not affected.
 */
public class KSOfflineLockPresenter {
    private static final String TAG = KSOfflineLockPresenter.class.getCanonicalName();
    private static final String UNAVAILABLE = "Offline lock support is not available";

    /**
     * Enrolls only while not yet enrolled; reports whether the device is enrolled.
     */
    public void enroll(KSTelmetiaInitCallback callback) {
        requestEnrollment(callback);
    }

    /**
     * No enrollment is attempted here. The callback always gets onSuccess with the stored flag,
     * which is false until some other path sets it.
     */
    public void requestEnrollment(KSTelmetiaInitCallback callback) {
        boolean enrolled = KSAppPreference.isTelmetiaEnrollmentFlag();
        if (!enrolled) {
            KSLogger.i(null, TAG, UNAVAILABLE + ": enrollment not done");
        }
        callback.onSuccess(enrolled);
    }

    /**
     * Always fails with IllegalStateException, so onSuccess is never called and ignoreCache has no
     * effect.
     */
    public void fetchRights(boolean ignoreCache, KSRightCallback callback) {
        callback.onError(new IllegalStateException(UNAVAILABLE));
    }

    /**
     * Always fails the same way, whatever right is passed.
     */
    public void fetchPayloads(AlRight right, boolean ignoreCache, KSPayloadCallback callback) {
        callback.onError(new IllegalStateException(UNAVAILABLE));
    }

    /**
     * No scan is started, so scanCallback is never called and scanSeconds is ignored.
     */
    public void startScanning(KSBLEDeviceScanCallback scanCallback, long scanSeconds) {
        KSLogger.i(null, TAG, UNAVAILABLE + ": no lock scan started");
    }

    /**
     * Only logs, since nothing was started. Calling it any number of times is harmless.
     */
    public void stopScanning() {
        KSLogger.d(null, TAG, "Stop offline lock scanning");
    }

    public void unlock(AlPlatinumDevice device, KSTelmetiaUnlockCallback callback) {
        // Always reports failure without touching the device.
        callback.failure(UNAVAILABLE);
    }
}
