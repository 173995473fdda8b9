/*
 * Wraps one key of a TrayPreferences store as a typed value; subclasses choose the store call used
 * for get and set. Listeners are bound to the setting, remembered here and handed to the store,
 * which delivers change batches that each listener filters by key.
 */
package co.rallaro.sdk.settings;

import java.util.ArrayList;

import net.grandcentrix.tray.TrayPreferences;

public abstract class Setting<T> {

    public final String key;
    public final T defaultValue;
    protected TrayPreferences store;
    /**
     * Keeps listeners only for later removal; change events come from the store, not from this
     * list.
     */
    protected ArrayList<OnSettingChangeListener> listeners = new ArrayList<>();

    public Setting(TrayPreferences store, String key, T defaultValue) {
        this.store = store;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public abstract T get();
    public abstract void set(T value);

    public void unset() {
        store.remove(key);
    }

    public void registerOnSettingChangeListener(OnSettingChangeListener listener) {
        // Binding before registering with the store means the listener already knows its key when
        // the first batch arrives.
        listener.setting = this;
        this.listeners.add(listener);
        store.registerOnTrayPreferenceChangeListener(listener);
    }

    public void unregisterOnSettingChangeListener(OnSettingChangeListener listener) {
        // A null listener is ignored. Otherwise it is removed from both the store and the local
        // list.
        if (listener != null) {
            store.unregisterOnTrayPreferenceChangeListener(listener);
            this.listeners.remove(listener);
        }
    }
}
