/*
 * Turns individual download readings into a connection quality rating and keeps a timeline of
 * rating changes. logBandwidth converts each reading to kbps and folds it into a running average
 * over a window of up to five samples. It rates that average when the window fills, or at two
 * samples while the rating is still UNKNOWN. Each change of rating is stored in qualityIntervals
 * under the current time and pushed to the listeners, and getQualityIntervals slices that timeline
 * for a time range. All updates happen under lock, while addListener reads the volatile fields
 * without it.
 */
package io.embrace.android.embracesdk;

import com.fernandocejas.arrow.checks.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArraySet;

import java9.util.stream.StreamSupport;

/**
 * Service used to observe changes in connection quality.
 */
final class EmbraceConnectionClassService implements ConnectionClassService, MemoryCleanerListener {

    private static final long MINIMUM_CONTENT_LENGTH = 5000;  // 5k
    /**
     * One averaging window: on the fifth accepted sample the rating is recomputed and the average
     * and count reset to zero.
     */
    private static final int MINIMUM_SAMPLES_CONNECTION_CHANGE = 5;
    /**
     * While the rating is still UNKNOWN, a first rating is made once two samples are averaged, and
     * the window is not reset.
     */
    private static final int MINIMUM_SAMPLES_THRESHOLD = 2;

    /**
     * Bounds in kbps: an average below POOR_BANDWIDTH is POOR, below MODERATE_BANDWIDTH is
     * MODERATE, below GOOD_BANDWIDTH is GOOD, above it EXCELLENT. Samples under MINIMUM_BANDWIDTH
     * are dropped before averaging.
     */
    private static final int MINIMUM_BANDWIDTH = 10;      // 10k
    private static final int POOR_BANDWIDTH = 150;        // 150k
    private static final int MODERATE_BANDWIDTH = 550;    // 550k
    private static final int GOOD_BANDWIDTH = 2000;       // 2000k

    /**
     * Volatile because addListener reads these without taking lock; writes only happen inside
     * logBandwidth's synchronized block.
     */
    private volatile ConnectionQuality connectionQuality = ConnectionQuality.UNKNOWN;
    private volatile int currentBandwidthSampling = 0;
    private volatile int numberOfSamples = 0;

    private final Object lock = new Object();
    private final Set<ConnectionQualityListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Rating changes keyed by wall-clock millis; a plain TreeMap, so every access is guarded by
     * lock.
     */
    private final NavigableMap<Long, ConnectionStat> qualityIntervals;

    private class ConnectionStat {
        private final ConnectionQuality connectionQuality;
        private final int bandwidth;

        private ConnectionStat(ConnectionQuality connectionQuality, int bandwidth) {
            this.connectionQuality = connectionQuality;
            this.bandwidth = bandwidth;
        }
    }

    EmbraceConnectionClassService(MemoryCleanerService memoryCleanerService) {
        qualityIntervals = new TreeMap<>();
        Preconditions.checkNotNull(memoryCleanerService).addListener(this);
    }


    @Override
    public void logBandwidth(long sampleBandwidthBytes, long timeTakenMillis) {
        // If we do not have bandwidth information or if it was too small to measure, return
        if (sampleBandwidthBytes < MINIMUM_CONTENT_LENGTH || timeTakenMillis <= 0) {
            return;
        }

        // Bytes per millisecond times 8 gives kilobits per second: 50,000 bytes in 100 ms is 500 ×
        // 8 = 4000 kbps.
        double sampleBandwidthKbps = (sampleBandwidthBytes * 1.0 / timeTakenMillis) * 8.0;

        ConnectionQuality previousConnectionQuality;
        boolean firstQualityCheck;
        int previousBandwidthSampling;
        synchronized (lock) {
            if (sampleBandwidthKbps < MINIMUM_BANDWIDTH) {
                return;
            }

            // Incremental mean, truncated to int: with an average of 100 over 1 sample, a new 200
            // kbps reading gives (100 × 1 + 200) / 2 = 150.
            this.currentBandwidthSampling =
                    (int) ((this.currentBandwidthSampling * numberOfSamples + sampleBandwidthKbps) / (numberOfSamples + 1));
            this.numberOfSamples++;

            previousConnectionQuality = this.connectionQuality;
            firstQualityCheck =
                    previousConnectionQuality == ConnectionQuality.UNKNOWN && this.numberOfSamples == MINIMUM_SAMPLES_THRESHOLD;

            if (this.numberOfSamples != MINIMUM_SAMPLES_CONNECTION_CHANGE && !firstQualityCheck) {
                return;
            }

            // Captured before the possible reset below, so the stored interval and listeners get
            // the averaged bandwidth rather than zero.
            previousBandwidthSampling = this.currentBandwidthSampling;

            if (this.currentBandwidthSampling <= 0) {
                this.connectionQuality = ConnectionQuality.UNKNOWN;
            } else if (this.currentBandwidthSampling < POOR_BANDWIDTH) {
                this.connectionQuality = ConnectionQuality.POOR;
            } else if (this.currentBandwidthSampling < MODERATE_BANDWIDTH) {
                this.connectionQuality = ConnectionQuality.MODERATE;
            } else if (this.currentBandwidthSampling < GOOD_BANDWIDTH) {
                this.connectionQuality = ConnectionQuality.GOOD;
            } else if (this.currentBandwidthSampling > GOOD_BANDWIDTH) {
                this.connectionQuality = ConnectionQuality.EXCELLENT;
            }

            // Only the five-sample checkpoint closes the window; after the two-sample first check,
            // samples keep adding to the same average.
            if (this.numberOfSamples == MINIMUM_SAMPLES_CONNECTION_CHANGE) {
                this.currentBandwidthSampling = 0;
                this.numberOfSamples = 0;
            }

            if (this.connectionQuality == previousConnectionQuality) {
                return;
            }

            qualityIntervals.put(System.currentTimeMillis(), new ConnectionStat(this.connectionQuality, previousBandwidthSampling));

            EmbraceLogger.logDebug("Connection quality change to " + this.connectionQuality);

            // Listeners run while lock is held, so a slow listener also delays other callers of
            // logBandwidth and getQualityIntervals.
            notifyListeners(previousConnectionQuality, this.connectionQuality, previousBandwidthSampling);
        }
    }

    @Override
    public void addListener(ConnectionQualityListener listener) {
        // The new listener gets the current rating as both old and new value, plus the in-progress
        // average, which may cover a partial window or be zero after a reset.
        listeners.add(listener);

        try {
            listener.onConnectionQualityChange(connectionQuality, connectionQuality, currentBandwidthSampling);
        } catch (Exception ex) {
            EmbraceLogger.logDebug("Failed to notify ConnectionQualityListener", ex);
        }
    }

    @Override
    public void removeListener(ConnectionQualityListener listener) {
        listeners.remove(listener);
    }

    @Override
    public List<ConnectionQualityInterval> getQualityIntervals(long startTime, long endTime) {
        synchronized (lock) {
            List<ConnectionQualityInterval> periods = new ArrayList<>();
            // get interval corresponding to the startTime
            Map.Entry<Long, ConnectionStat> firstEntry = qualityIntervals.floorEntry(startTime);
            if (firstEntry != null) {
                Long lastKey = qualityIntervals.ceilingKey(startTime);
                ConnectionStat connectionStat = firstEntry.getValue();
                ConnectionQualityInterval startPeriod = new ConnectionQualityInterval(firstEntry.getKey(),
                        lastKey != null ? lastKey : endTime,
                        connectionStat.connectionQuality, connectionStat.bandwidth);
                periods.add(startPeriod);
            }
            // subMap includes startTime and excludes endTime; each change lasts until the next
            // recorded change, which may lie past endTime, or until endTime if it is the latest.
            for (Map.Entry<Long, ConnectionStat> entry : qualityIntervals.subMap(startTime, endTime).entrySet()) {
                long startTs = entry.getKey();
                Long lastKey = qualityIntervals.higherKey(startTs);
                ConnectionStat connectionStat = entry.getValue();
                ConnectionQualityInterval period = new ConnectionQualityInterval(startTs,
                        lastKey != null ? lastKey : endTime,
                        connectionStat.connectionQuality, connectionStat.bandwidth);
                periods.add(period);
            }
            return periods;
        }
    }

    @Override
    public void cleanCollections() {
        // Only listeners are dropped; the timeline and current average are kept.
        listeners.clear();
    }

    private void notifyListeners(ConnectionQuality lastQuality,
                                 ConnectionQuality newQuality,
                                 int bandwidth) {
        // Each listener has its own try/catch so one failure does not stop the rest; the
        // copy-on-write set lets listeners be added or removed during iteration.
        StreamSupport.stream(listeners).forEach(l -> {
            try {
                l.onConnectionQualityChange(lastQuality, newQuality, bandwidth);
            } catch (Exception ex) {
                EmbraceLogger.logDebug("Failed to notify ConnectionQualityListener", ex);
            }
        });
    }
}
