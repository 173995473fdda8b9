package app.ble.scan;

public class PeripheralModeTask implements Runnable {
}
