// Stand-in for net.grandcentrix.tray:tray (not served): change callback of a Tray module.
package net.grandcentrix.tray.core;

import java.util.Collection;

public interface OnTrayPreferenceChangeListener {
    void onTrayPreferenceChanged(Collection<TrayItem> items);
}
