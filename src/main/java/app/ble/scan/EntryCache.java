package app.ble.scan;

public abstract class EntryCache<T> {
}
