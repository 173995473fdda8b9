package app.ble.scan;

public class SixteenByteBlock {
}
