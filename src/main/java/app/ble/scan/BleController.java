package app.ble.scan;

public class BleController {
}
