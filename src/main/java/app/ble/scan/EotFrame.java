package app.ble.scan;

public class EotFrame {
}
