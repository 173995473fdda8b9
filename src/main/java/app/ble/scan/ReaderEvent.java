package app.ble.scan;

public class ReaderEvent {
}
