/*
 * Single-method interface for an action that takes no arguments and returns nothing.
 */
package app.ble.scan;

public interface OpeningFallback {
    void run();
}
