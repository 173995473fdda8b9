package app.ble.scan;

public interface ScanHandler {
}
