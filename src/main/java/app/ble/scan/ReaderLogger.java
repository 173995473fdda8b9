package app.ble.scan;

public interface ReaderLogger {
}
