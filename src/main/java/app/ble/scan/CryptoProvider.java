package app.ble.scan;

public interface CryptoProvider {
}
