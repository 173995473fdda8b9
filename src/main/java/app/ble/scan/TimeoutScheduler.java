package app.ble.scan;

public class TimeoutScheduler<T> {
}
