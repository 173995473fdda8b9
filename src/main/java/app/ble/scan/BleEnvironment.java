package app.ble.scan;

public interface BleEnvironment {
}
