package io.embrace.android.embracesdk;

import java.io.Closeable;
import java.util.List;

/**
 * Service used to interact with CPU monitoring.
 */
interface CpuService extends Closeable {

    /**
     * Gets the intervals during which the device was pegging the CPU.
     *
     * @param startTime start time for to get quality intervals.
     * @param endTime   end time for to get quality intervals.
     */
    List<Interval> getCpuCriticalIntervals(long startTime, long endTime);
}
