package app.ble.scan;

public class ScannedReader {
}
