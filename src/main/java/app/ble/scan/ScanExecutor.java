package app.ble.scan;

public interface ScanExecutor {
}
