package app.ble.scan;

public interface KeysProvider {
}
