/*
 * Lifecycle callbacks for when something has started, stopped, failed or finished.
 */
package app.ble.scan;

public interface StateListener2 {

    void onStarted();

    void onStopped();

    void onFailed();
    void onFinished();

}
