/*
 * Receives the outcome for one tracked device: accepted, rejected or timed out.
 */
package app.ble.scan;

public interface DeviceEventListener {
    void onAccepted(TrackedDevice device);
    void onRejected(TrackedDevice device);
    void onTimeout(TrackedDevice device);
}
