package app.ble.scan;

public class DisconnectTask implements Runnable {
}
