package app.ble.scan;

public interface KeyStorage {
}
