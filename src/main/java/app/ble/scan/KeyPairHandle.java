package app.ble.scan;

/**
 * A marker with no members; implementing it adds no behaviour.
 */
public interface KeyPairHandle {
}
