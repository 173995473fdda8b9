package app.ble.scan;

public interface CompatChecker {
}
