/*
 * Wraps one private SharedPreferences file named "preferences" behind a lazily created singleton.
 * with() builds the instance on its first call, and the constructor opens the file through that
 * context's application context; later calls reuse both. Reads return the caller's default, or an
 * empty string, for missing keys. String and int writes and clear commit synchronously, while the
 * long, float and theme writes and remove apply asynchronously. The Theme is stored as Gson JSON
 * under its own key.
 */
package com.dorralio.livesafesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.Theme;

public final class Prefs {
    public static final String preferencesName = "preferences";

    private static Prefs prefsInstance;
    private static SharedPreferences sharedPreferences;
    private static final String DEFAULT_STRING_VALUE = "";

    private final String PK_THEME = "preferencesTheme";

    private Prefs(Context context) {
        if (sharedPreferences == null) {
            // Using the application context keeps the static field from holding on to an Activity
            // passed in by a caller.
            sharedPreferences = context.getApplicationContext().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Only the first call's context is used; after that the argument is ignored and the shared
     * instance is returned.
     */
    public static Prefs with(Context context) {
        if (prefsInstance == null) {
            prefsInstance = new Prefs(context);
        }
        return prefsInstance;
    }

    public String read(String key) {
        return sharedPreferences.getString(key, DEFAULT_STRING_VALUE);
    }

    public String read(String key, String defaultVal) {
        return sharedPreferences.getString(key, defaultVal);
    }

    public int read(String key, int defaultVal) {
        return sharedPreferences.getInt(key, defaultVal);
    }

    public long read(String key, long defaultVal) {
        return sharedPreferences.getLong(key, defaultVal);
    }

    /**
     * The parameter is the value stored, despite its name; the same holds for the float write.
     */
    public void write(String key, long defaultVal) {
        sharedPreferences.edit().putLong(key, defaultVal).apply();
    }

    public float read(String key, float defaultVal) {
        return sharedPreferences.getFloat(key, defaultVal);
    }

    public void write(String key, float defaultVal) {
        sharedPreferences.edit().putFloat(key, defaultVal).apply();
    }

    public void write(String key, String value) {
        // commit writes to storage before returning, unlike the apply used by the long and float
        // writes.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public void write(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    /**
     * With no stored theme, a default Theme is built from the SDK context, which requires
     * ZensaRixSDK to be initialised.
     */
    public Theme readTheme() {
        String themeJson = sharedPreferences.getString(PK_THEME, null);

        if (themeJson == null) {
            return new Theme.Builder(ZensaRixSDK.getInstance().getContext()).build();
        } else {
            return new Gson().fromJson(themeJson, Theme.class);
        }
    }

    public void writeTheme(Theme theme) {
        sharedPreferences.edit().putString(PK_THEME, new Gson().toJson(theme)).apply();
    }

    public void clear() {
        sharedPreferences.edit().clear().commit();
    }

}
