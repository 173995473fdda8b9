/*
 * Empty final class with no fields or methods.
 */
package app.ble.scan;

public final class Placeholder {
}
