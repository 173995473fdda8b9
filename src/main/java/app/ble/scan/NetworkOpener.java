package app.ble.scan;

public interface NetworkOpener {
}
