package app.ble.scan;

public enum ScanResultKind {
}
