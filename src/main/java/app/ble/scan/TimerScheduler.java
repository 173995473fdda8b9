package app.ble.scan;

public interface TimerScheduler {
}
