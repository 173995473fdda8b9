/*
 * Callbacks a listener implements to learn whether the advertiser started, and its status and
 * error codes.
 */
package co.rallaro.sdk.services;

public interface BleAdvertiserServiceListener {
    void onStart(boolean isRunning);
    void onAdvertiserStatus(int status, int errorCode);
}
