// Stand-in for the Embrace Android SDK, which no registry serves: the connection quality bands that
// the connection-class and signal-quality services compare (weakest to strongest).
package io.embrace.android.embracesdk;

enum ConnectionQuality {
    UNKNOWN, POOR, MODERATE, GOOD, EXCELLENT
}
