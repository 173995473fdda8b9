package app.ble.scan;

public interface AkeKeyBase {
}
