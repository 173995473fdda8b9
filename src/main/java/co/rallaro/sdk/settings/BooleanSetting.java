/*
 * Reads and writes one boolean under a fixed key in a TrayPreferences store, returning the default
 * when the key holds no value.
 */
package co.rallaro.sdk.settings;

import net.grandcentrix.tray.TrayPreferences;

public class BooleanSetting extends Setting<Boolean> {

    public BooleanSetting(TrayPreferences store, String key, Boolean defaultValue) {
        super(store, key, defaultValue);
    }

    @Override
    public Boolean get() {
        // The default is used only when the store has no entry for the key.
        return store.getBoolean(key, defaultValue);
    }

    @Override
    public void set(Boolean value) {
        store.put(key, value);
    }

}
