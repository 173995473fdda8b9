package app.ble.scan;

public interface InternalScanConfiguration {
}
