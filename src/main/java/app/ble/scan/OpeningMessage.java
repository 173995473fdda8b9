package app.ble.scan;

public class OpeningMessage {
}
