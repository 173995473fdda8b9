package app.ble.scan;

public class TlvElement {
}
