package app.ble.scan;

public class BleDeviceHandler {
}
