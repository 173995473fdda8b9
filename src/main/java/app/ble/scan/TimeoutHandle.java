package app.ble.scan;

public class TimeoutHandle<T> {
}
