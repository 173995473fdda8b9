package app.ble.scan;

public interface KeyParams {
}
