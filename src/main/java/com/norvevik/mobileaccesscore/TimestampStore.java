package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last-update time kept in one preferences file.
 */
class TimestampStore {
    private final SharedPreferences preferences;

    private TimestampStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    static TimestampStore forKey(Context context, String name) {
        // Each name is a separate preferences file.
        return new TimestampStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    long getTimestamp() {
        // 0 when the file holds no stored time.
        return preferences.getLong("lastUpdateTime", 0L);
    }
}
