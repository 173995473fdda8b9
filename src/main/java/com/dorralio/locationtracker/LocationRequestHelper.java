package com.dorralio.locationtracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the current tracking mode in prefs, so it survives the process and is shared by every SDK
 * instance.
 */
public final class LocationRequestHelper {

    private static final String PREFS_NAME = "com.dorralio.locationtracker";
    private static final String KEY_REQUESTING_TYPE = "requestingType";

    private LocationRequestHelper() {
    }

    public static RequestingType getRequestingType(Context context) {
        // When nothing has been stored, the mode reads as DEAD.
        return RequestingType.from(prefs(context).getInt(KEY_REQUESTING_TYPE, RequestingType.DEAD.getValue()));
    }

    /**
     * Only classes in this package change the mode. Other code can only read it.
     */
    static void setRequestingType(Context context, RequestingType type) {
        // apply writes to disk asynchronously, but a later read in the same process already sees
        // the new value.
        prefs(context).edit().putInt(KEY_REQUESTING_TYPE, type.getValue()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
