package app.ble.scan;

public class LegacyBleScanner {
}
