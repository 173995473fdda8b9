package app.ble.scan;

public final class DeviceUtils {

    private DeviceUtils() {
    }
}
