// Stand-in for net.grandcentrix.tray:tray (not served): one stored key/value of a Tray module.
package net.grandcentrix.tray.core;

public class TrayItem {
    private final String module;
    private final String key;
    private final String value;

    public TrayItem(String module, String key, String value) {
        this.module = module;
        this.key = key;
        this.value = value;
    }

    public String module() {
        return module;
    }

    public String key() {
        return key;
    }

    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return "{key: " + key + ", value: " + value + ", module: " + module + "}";
    }
}
