/*
 * Reports two build flags: a test-mode switch that always returns false, and whether the app is
 * debuggable.
 */
package app.ble.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebugFlags {
    private DebugFlags() {}

    public static boolean isTestMode() {
        return false;
    }

    public static boolean isDebuggable(Context context) {
        // Masks the application flags with FLAG_DEBUGGABLE; any nonzero result means the bit is
        // set.
        return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }
}
