package app.ble.scan;

public class ServerResponse {
}
