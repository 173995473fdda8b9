package app.ble.scan;

/**
 * Has no state or behaviour, so all instances are interchangeable.
 */
public class PooledScanResult {
}
