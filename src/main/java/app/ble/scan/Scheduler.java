package app.ble.scan;

public interface Scheduler {
}
