package app.ble.scan;

public interface TransportChannel {
}
