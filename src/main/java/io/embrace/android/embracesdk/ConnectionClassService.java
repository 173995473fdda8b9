package io.embrace.android.embracesdk;

import java.util.List;

/**
 * Service used to interact with {@link ConnectionQualityListener}.
 */
interface ConnectionClassService {

    /**
     * Logs a single bandwidth reading
     *
     * @param sampleBandwidthBytes the number of bytes of one single bandwidth reading
     * @param timeTakenMillis      the time taken to generate this single bandwidth reading
     */
    void logBandwidth(long sampleBandwidthBytes, long timeTakenMillis);

    /**
     * Gets the bandwidth quality intervals, measured in kbps.
     *
     * @param startTime start time for to get quality intervals.
     * @param endTime   end time for to get quality intervals.
     * @return the list of quality intervals.
     */
    List<ConnectionQualityInterval> getQualityIntervals(long startTime, long endTime);

    /**
     * Adds a listener to be notified when the connection quality changes. Once
     * added, the client is notified immediately with the current connection quality.
     *
     * @param listener Listener to add.
     */
    void addListener(ConnectionQualityListener listener);

    /**
     * Removes a previously-added listener. If the specified listener was not previously
     * added, this is a no-op.
     *
     * @param listener Listener to remove.
     */
    void removeListener(ConnectionQualityListener listener);
}
