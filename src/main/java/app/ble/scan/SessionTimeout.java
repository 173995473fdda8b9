package app.ble.scan;

public interface SessionTimeout {
}
