/*
 * Callback interface with one method, onDone, which takes no arguments and returns nothing.
 */
package app.ble.scan;

public interface Callback2 {

    void onDone();
}
