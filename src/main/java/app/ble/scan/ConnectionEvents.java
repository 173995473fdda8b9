package app.ble.scan;

public class ConnectionEvents {
}
