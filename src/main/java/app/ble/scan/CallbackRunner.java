package app.ble.scan;

public class CallbackRunner implements Runnable {
}
