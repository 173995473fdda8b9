package io.embrace.android.embracesdk;

import java.io.Closeable;
import java.util.List;

/**
 * Service used to interact with signal quality such as signal strength and
 * network connectivity.
 */
interface SignalQualityService extends Closeable, ConfigListener, ActivityListener {

    /**
     * Gets the signal measurements taken during a time interval.
     *
     * @param startTime start of the time interval
     * @param endTime   end of the time interval
     * @return A list of signal strength measurements taken within the time interval
     */
    List<SignalStrength> getSignalMeasurements(long startTime, long endTime);

    /**
     * Returns an estimated connection quality based on {@link SignalStrength}.
     *
     * @return Estimated connection quality
     */
    ConnectionQuality getEstimatedConnectionQuality();

    /**
     * Adds a listener to be notified when the signal quality changes. Once
     * added, the client is notified immediately with the current signal quality.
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
