package app.ble.scan;

public interface TimeoutListener<T> {
}
