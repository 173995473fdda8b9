package app.ble.scan;

public interface TaskScheduler {
}
