package app.ble.scan;

public interface TaskRunner {
}
