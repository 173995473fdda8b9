package app.ble.scan;

public class StopSessionTask implements Runnable {
}
