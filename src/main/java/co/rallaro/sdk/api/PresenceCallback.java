/*
 * Receives a presence with a flag named cached, or a failure.
 */
package co.rallaro.sdk.api;

public interface PresenceCallback {
    void onPresence(Presence info, boolean cached);
    void onFailure(Throwable t);
}
