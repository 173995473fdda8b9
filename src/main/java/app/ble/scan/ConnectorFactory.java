package app.ble.scan;

public class ConnectorFactory {
}
