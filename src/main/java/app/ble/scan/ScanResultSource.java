package app.ble.scan;

public interface ScanResultSource {
}
