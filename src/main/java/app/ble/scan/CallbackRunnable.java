/*
 * Wraps a Callback as a Runnable so it can be queued on an executor; each run calls invoke once.
 */
package app.ble.scan;

public final class CallbackRunnable implements Runnable {
    public final Callback callback;

    public void run() {
        this.callback.invoke();
    }

    public CallbackRunnable(Callback callback) {
        this.callback = callback;
    }
}
