package app.ble.scan;

public interface KeysStorageProvider {
}
