package com.norvevik.mobileaccesscore;

import android.content.Context;

/**
 * Per-user flags that say which entries and readers show a notification when an unlock fails. They
 * live in the user's preferences file.
 */
class NotificationSettings {
    /**
     * Keys are the prefix plus the id, so entry 12 uses "entry-error-notification-12", and entry
     * and reader ids never collide.
     */
    private static final String ENTRY_PREFIX = "entry-error-notification-";
    private static final String READER_PREFIX = "reader-error-notification-";

    private static void put(Context context, String prefsName, String key, boolean value) {
        // apply writes to disk in the background; a read right after it already sees the new
        // value.
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    private static boolean get(Context context, String prefsName, String key) {
        // An id that was never set reads as false, so notifications stay off until enabled.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    static void setEntryErrors(Context context, String prefsName, int entryId) {
        put(context, prefsName, ENTRY_PREFIX + entryId, true);
    }

    static void setReaderErrors(Context context, String prefsName, int readerId) {
        put(context, prefsName, READER_PREFIX + readerId, true);
    }

    /**
     * Stores false rather than removing the key; reads return false either way.
     */
    static void disableForEntry(Context context, String prefsName, int entryId) {
        put(context, prefsName, ENTRY_PREFIX + entryId, false);
    }

    static void disableForReader(Context context, String prefsName, int readerId) {
        put(context, prefsName, READER_PREFIX + readerId, false);
    }

    static boolean hasEntry(Context context, String prefsName, int entryId) {
        return get(context, prefsName, ENTRY_PREFIX + entryId);
    }

    static boolean hasReader(Context context, String prefsName, int readerId) {
        return get(context, prefsName, READER_PREFIX + readerId);
    }
}
