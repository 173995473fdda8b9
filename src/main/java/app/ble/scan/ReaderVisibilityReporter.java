package app.ble.scan;

/** Marks a channel whose reader sessions are reported to the application. */
public interface ReaderVisibilityReporter {
}
