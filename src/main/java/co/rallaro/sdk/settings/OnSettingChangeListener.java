/*
 * Receives change batches from a TrayPreferences store and turns them into one callback for the
 * single Setting this listener is bound to.
 */
package co.rallaro.sdk.settings;

import java.util.Collection;

import net.grandcentrix.tray.core.OnTrayPreferenceChangeListener;
import net.grandcentrix.tray.core.TrayItem;

public abstract class OnSettingChangeListener implements OnTrayPreferenceChangeListener {

    /**
     * Set by Setting.registerOnSettingChangeListener, which must run before any change arrives
     * because onTrayPreferenceChanged reads its key. A listener registered on a second setting
     * keeps only the last one.
     */
    Setting<?> setting = null;

    public abstract void onSettingChanged(Setting<?> setting);

    @Override
    public void onTrayPreferenceChanged(Collection<TrayItem> items) {
        // A batch holding several changes to the bound key still yields only one call, because the
        // loop breaks at the first match.
        for (TrayItem item: items) {
            if (item.key().equals(setting.key)) {
                onSettingChanged(setting);
                break;
            }
        }
    }
}
