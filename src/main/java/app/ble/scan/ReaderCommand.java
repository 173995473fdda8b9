package app.ble.scan;

/**
 * A marker with no members.
 */
public interface ReaderCommand {
}
