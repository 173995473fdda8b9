package app.ble.scan;

public final class FailureReporter {

    private FailureReporter() {
    }
}
