/*
 * Keeps the latest raw and filtered signal strength from one source, plus a bounded queue of
 * sample times. Each addSample runs the raw value through the SignalFilter, adds the sensitivity
 * offset and records the timestamp. The getters only read that state.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.filter.AmnesiacArmaSignalFilter;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Queue;

public final class RssiTracker {
    private static final int MIN_RSSI = -127;
    public static final int MAX_HISTORY = 50;

    private final SignalFilter filter;
    private int lastRssi;
    private int filteredRssi;
    private long lastTimestamp;
    private final Queue<Long> history = new ArrayDeque<>(MAX_HISTORY);

    public RssiTracker() {
        this(new AmnesiacArmaSignalFilter(0.6, 2_000L));
    }

    public RssiTracker(SignalFilter signalFilter) {
        filter = signalFilter;
        // Until the first sample, the filtered value reads as -127.
        filteredRssi = MIN_RSSI;
    }

    public final void addSample(int rssi, long now, RssiSensitivity r) {
        lastTimestamp = now;
        // The filter output is cut toward zero before the offset is added, so a filtered -60.7
        // with an offset of 5 gives -60 + 5 = -55.
        filteredRssi = (int) filter.filter(rssi) + r.value();
        lastRssi = rssi;

        history.add(now);
        // When a 51st timestamp arrives, the oldest one is dropped.
        if (history.size() > MAX_HISTORY) {
            history.remove();
        }
    }

    public final Collection<Long> getHistory() {
        // Returns the live queue itself, so the caller sees later samples.
        return history;
    }

    public final int getFilteredRssi() {
        return filteredRssi;
    }

    public final int getLastRssi() {
        return lastRssi;
    }

    public final long getLastTimestamp() {
        return lastTimestamp;
    }
}
