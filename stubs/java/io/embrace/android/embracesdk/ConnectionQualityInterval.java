// Stand-in for the Embrace Android SDK, which no registry serves: one span of time with one
// connection quality and its measured bandwidth (kbps).
package io.embrace.android.embracesdk;

final class ConnectionQualityInterval {
    final long startTime;
    final long endTime;
    final ConnectionQuality quality;
    final int bandwidth;

    ConnectionQualityInterval(long startTime, long endTime, ConnectionQuality quality, int bandwidth) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.quality = quality;
        this.bandwidth = bandwidth;
    }
}
