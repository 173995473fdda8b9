package app.ble.scan;

public interface Callback {
}
