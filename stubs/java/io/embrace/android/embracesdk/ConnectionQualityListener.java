// Stand-in for the Embrace Android SDK, which no registry serves: the callback told when the
// connection quality changes, with the bandwidth (kbps) behind the new quality.
package io.embrace.android.embracesdk;

interface ConnectionQualityListener {
    void onConnectionQualityChange(ConnectionQuality lastQuality, ConnectionQuality newQuality, int bandwidth);
}
