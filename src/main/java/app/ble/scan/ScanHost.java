package app.ble.scan;

public interface ScanHost {
}
