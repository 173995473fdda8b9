/*
 * Source of the current time in milliseconds for code that needs a clock.
 */
package app.ble.scan;

public interface TimeSource {
    long getMillis();
}
