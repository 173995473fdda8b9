package app.ble.scan;

public interface ErrorReporter {
}
