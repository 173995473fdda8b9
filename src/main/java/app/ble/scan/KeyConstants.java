package app.ble.scan;

public class KeyConstants {
}
