package app.ble.scan;

public interface ConnectionCallbacks {
}
