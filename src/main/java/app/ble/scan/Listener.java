package app.ble.scan;

public interface Listener {
}
