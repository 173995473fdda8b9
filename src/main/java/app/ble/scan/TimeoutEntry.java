package app.ble.scan;

public interface TimeoutEntry<T> {
}
