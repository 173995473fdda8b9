package app.ble.scan;

/**
 * Declares no members; implementing it adds no obligations.
 */
public interface CryptoEngine {
}
