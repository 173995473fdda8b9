package app.ble.scan;

public interface TaskQueue {
}
