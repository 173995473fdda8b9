package app.ble.scan;

public interface ConnectionParams {
}
