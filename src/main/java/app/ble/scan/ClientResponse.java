package app.ble.scan;

public class ClientResponse {
}
