package app.ble.scan;

public class ScannerFactory {
}
