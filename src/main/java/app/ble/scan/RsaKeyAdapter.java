package app.ble.scan;

public class RsaKeyAdapter {
}
