package app.ble.scan;

public class TimedScanner {
}
