/*
 * Contract for an object exposing strings such as name, title, description, URL, path, host, label
 * and locale. It also has state flags, a timestamp, a duration, and per-key times via storeTime,
 * getTimeFor and remove. setEnabled, setName, resolveName and getLocale declare
 * IllegalAccessException and NoSuchMethodException, which callers must handle.
 */
package app.ble.scan;

public interface MetadataStore {

    void clear2();

    boolean isOpen();

    void setTimestamp(long timestamp);

    boolean isSynced();

    long getTimestamp();

    void setEnabled(boolean enabled) throws IllegalAccessException, NoSuchMethodException;

    String getName();

    String getKey();

    boolean hasData();

    String getSource();

    long getDuration();

    boolean isClosed();

    void storeTime(String key, long time);

    long getTimeFor(String key);

    String resolveName() throws IllegalAccessException, NoSuchMethodException;

    String getTitle();

    String getDescription();

    boolean isVisible();

    String getUrl();

    String getPath();

    String getHost();

    String getLabel();

    void setName(String name) throws IllegalAccessException, NoSuchMethodException;

    boolean isEnabled();

    void remove(String key);

    String getLocale() throws IllegalAccessException, NoSuchMethodException;
}
