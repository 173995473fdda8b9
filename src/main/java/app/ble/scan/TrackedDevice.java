package app.ble.scan;

public interface TrackedDevice {
}
