/*
 * Reads and writes one string under a fixed key in a TrayPreferences store, returning the default
 * when the key is absent.
 */
package co.rallaro.sdk.settings;

import net.grandcentrix.tray.TrayPreferences;

public class StringSetting extends Setting<String> {

    public StringSetting(TrayPreferences store, String key, String defaultValue) {
        super(store, key, defaultValue);
    }

    @Override
    public String get() {
        // The default is used only when the store has no entry for the key.
        return store.getString(key, defaultValue);
    }

    @Override
    public void set(String value) {
        store.put(key, value);
    }

}
