package app.ble.scan;

public interface SessionConfig {
}
