package app.ble.scan;

public enum ValueType {
}
