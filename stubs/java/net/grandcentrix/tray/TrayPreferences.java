// Stand-in for net.grandcentrix.tray:tray (not served): a versioned key/value module. Tray keeps
// every value as a string in a ContentProvider; this stand-in keeps them as strings in one private
// SharedPreferences file per module, with the same versioning callbacks.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.OnTrayPreferenceChangeListener;
import net.grandcentrix.tray.core.TrayItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TrayPreferences {
    private static final String VERSION_KEY = "__tray_version";

    private final String module;
    private final SharedPreferences prefs;
    private final Map<OnTrayPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener> listeners =
            new HashMap<>();

    public TrayPreferences(Context context, String module, int version) {
        this.module = module;
        this.prefs = context.getApplicationContext().getSharedPreferences("tray_" + module, Context.MODE_PRIVATE);
        int current = prefs.getInt(VERSION_KEY, 0);
        if (current == 0) {
            onCreate(version);
        } else if (current < version) {
            onUpgrade(current, version);
        } else if (current > version) {
            onDowngrade(current, version);
        }
        if (current != version) {
            prefs.edit().putInt(VERSION_KEY, version).commit();
        }
    }

    protected void onCreate(int initialVersion) {
    }

    protected void onUpgrade(int oldVersion, int newVersion) {
        throw new IllegalStateException("Can't upgrade module " + module + " from version " + oldVersion + " to " + newVersion);
    }

    protected void onDowngrade(int oldVersion, int newVersion) {
        throw new IllegalStateException("Can't downgrade module " + module + " from version " + oldVersion + " to " + newVersion);
    }

    public boolean put(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        return editor.commit();
    }

    public boolean put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = prefs.getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public long getLong(String key, long defaultValue) {
        String value = prefs.getString(key, null);
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean remove(String key) {
        return prefs.edit().remove(key).commit();
    }

    public Collection<TrayItem> getAll() {
        ArrayList<TrayItem> items = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!VERSION_KEY.equals(entry.getKey())) {
                items.add(new TrayItem(module, entry.getKey(), String.valueOf(entry.getValue())));
            }
        }
        return items;
    }

    public synchronized void registerOnTrayPreferenceChangeListener(final OnTrayPreferenceChangeListener listener) {
        if (listener == null || listeners.containsKey(listener)) {
            return;
        }
        // Tray's listeners also hear changes made by other processes; this one only hears commits
        // made through SharedPreferences in this process.
        SharedPreferences.OnSharedPreferenceChangeListener wrapper = (sharedPreferences, key) -> {
            if (key != null && !VERSION_KEY.equals(key)) {
                listener.onTrayPreferenceChanged(Collections.singletonList(
                        new TrayItem(module, key, sharedPreferences.getString(key, null))));
            }
        };
        listeners.put(listener, wrapper);
        prefs.registerOnSharedPreferenceChangeListener(wrapper);
    }

    public synchronized void unregisterOnTrayPreferenceChangeListener(OnTrayPreferenceChangeListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener wrapper = listeners.remove(listener);
        if (wrapper != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(wrapper);
        }
    }
}
