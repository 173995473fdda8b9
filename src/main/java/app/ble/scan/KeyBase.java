package app.ble.scan;

/**
 * Declares no members. It only marks types, as KeyContainer does by extending it.
 */
public interface KeyBase {
}
