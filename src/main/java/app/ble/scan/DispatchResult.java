package app.ble.scan;

public interface DispatchResult {
}
