package app.ble.scan;

public interface BleConfig {
}
