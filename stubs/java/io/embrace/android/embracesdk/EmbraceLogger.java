// Stand-in for the Embrace Android SDK, which no registry serves: the SDK's internal logger,
// writing to android.util.Log under the tag "Embrace".
package io.embrace.android.embracesdk;

import android.util.Log;

final class EmbraceLogger {
    private static final String TAG = "Embrace";

    private EmbraceLogger() {
    }

    static void logDebug(String message) {
        Log.d(TAG, message);
    }

    static void logDebug(String message, Throwable throwable) {
        Log.d(TAG, message, throwable);
    }

    static void logInfo(String message) {
        Log.i(TAG, message);
    }
}
