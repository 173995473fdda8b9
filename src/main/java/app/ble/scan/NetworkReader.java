package app.ble.scan;

public interface NetworkReader {
}
