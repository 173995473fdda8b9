package app.ble.scan;

public class StreamSuite {
}
