package app.ble.scan;

public interface NetworkControllerHolder {
}
