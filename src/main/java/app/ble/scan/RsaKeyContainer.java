package app.ble.scan;

public interface RsaKeyContainer {
}
