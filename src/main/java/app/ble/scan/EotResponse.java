package app.ble.scan;

public class EotResponse {
}
