/*
 * Runnable that checks whether the owner's current session key is still among its session keys. If
 * it is and auto-reconnect is off, it turns auto-reconnect on and saves this task's callback as
 * the close callback. Otherwise it resets the key handler, resumes and drops any heartbeat
 * controller, clears the context, and invokes the stored close callback or, if there is none, this
 * task's own callback.
 */
package app.ble.scan;

import kotlin.jvm.functions.Function0;

public final class ScanStartTask implements Runnable {
    public final BleOpeningListener owner;
    public final Function0 callback;

    @Override
    public final void run() {
        BleOpeningListener.Session session = BleOpeningListener.getCurrentSession(this.owner);
        // A null session takes the teardown branch, the same as an unknown key.
        if (session != null && BleOpeningListener.getSessionKeys(this.owner).contains(session.getKey())) {
            if (BleOpeningListener.isAutoReconnect(this.owner)) {
                BleOpeningListener.getLog(this.owner);
            } else {
                BleOpeningListener.getLog(this.owner);
                BleOpeningListener.setAutoReconnect(this.owner, true);
                BleOpeningListener.setOnCloseCallback(this.owner, this.callback);
            }
        } else {
            if (BleOpeningListener.getKeyHandlerRaw(this.owner) != null) {
                BleOpeningListener.getKeyHandler(this.owner).reset();
            }

            BleOpeningListener.getLog(this.owner);
            BleController controller = BleOpeningListener.getHeartbeat(this.owner);
            if (controller != null) {
                controller.resumeScanning();
                BleOpeningListener.setHeartbeat(this.owner, null);
            }

            BleOpeningListener.setContext(this.owner, null);
            // The stored close callback takes precedence over this task's callback, so at most one
            // of them runs.
            Function0 closeCallback = BleOpeningListener.getOnCloseCallback(this.owner);
            if (closeCallback != null) {
                closeCallback.invoke();
            } else {
                Function0 fallback = this.callback;
                if (fallback != null) {
                   fallback.invoke();
                }
            }

        }
    }

    public ScanStartTask(BleOpeningListener owner, Function0 callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
