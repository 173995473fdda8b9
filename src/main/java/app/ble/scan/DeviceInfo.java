package app.ble.scan;

/** What the endpoint reports about the device it runs on. */
public interface DeviceInfo {

    /** Operating system version. */
    String getLabel();

    /** Push provider. */
    String getKey();

    /** Whether the device can do BLE. */
    boolean isSynced();

    /** Whether card emulation is on. */
    boolean isEnabled();

    /** Open mobile API support. */
    String getHost();

    /** Manufacturer. */
    String getPath();

    /** Model. */
    String getName();

    /** SIM operator. */
    String getSource();

    /** Whether the device is rooted. */
    boolean isOpen();

    /** SDK version. */
    String getUrl();

    /** Access token. */
    String getDescription();
}
