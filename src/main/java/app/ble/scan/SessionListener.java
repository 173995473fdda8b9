/*
 * Callbacks for session state changes and per-device results; onResult returns a boolean to its
 * caller.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.ble.SessionState;

public interface SessionListener {
    void onStateChanged(SessionState state);

    boolean onResult(TrackedDevice d, int version);


    void onSessionState(TrackedDevice d, SessionState state);

    void onSessionClosed(TrackedDevice d, SessionState state);
}
