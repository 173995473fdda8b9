package app.ble.scan;

public class ScanSession {
}
