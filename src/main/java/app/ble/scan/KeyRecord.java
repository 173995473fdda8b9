package app.ble.scan;

public class KeyRecord {
}
