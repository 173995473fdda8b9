/*
 * Holds a single process-wide partial wake lock; acquire and release both do nothing unless the
 * wake-lock permission check passes.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.os.PowerManager;

final class WakeLockHelper {
    private static PowerManager.WakeLock wakeLock;

    /**
     * @param context application context
     */
    static void acquireWakeLock(Context context) {
        if (!DeviceHelper.hasWakeLockPermission(context)) {
            return;
        }

        // A new lock is created only when none exists or the last one is no longer held, so
        // repeated calls do not stack holds.
        if (wakeLock == null || !wakeLock.isHeld()) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            String wakeLockName = "com.ixtarex:MUALRfVtWy7avvhfWmQt";
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockName);

            // No timeout is given, so the lock stays held until releaseWakeLock.
            wakeLock.acquire();
        }
    }

    /**
     * @param context application context
     * @return boolean result of release
     */
    static boolean releaseWakeLock(Context context) {
        if (!DeviceHelper.hasWakeLockPermission(context)) {
            return false;
        }

        // If acquire never ran, wakeLock is null and the exception is caught. Releasing a lock
        // that is not held also throws; both cases return false.
        try {
            wakeLock.release();
            return !wakeLock.isHeld();
        } catch (Exception exception) {
            return false;
        }
    }
}
