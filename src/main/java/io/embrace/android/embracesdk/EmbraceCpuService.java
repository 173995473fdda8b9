/*
 * Samples this process's share of total CPU time every 100 ms on a single background worker and
 * records when it moves into or out of heavy use. Each sample reads tick counters from /proc/stat
 * and /proc/<pid>/stat and divides the process's tick delta by the system's tick delta since the
 * previous sample. saveResult stores a timestamped entry only when the above-0.7 state flips.
 * getCpuCriticalIntervals turns the stored true entries in a range into intervals that end at the
 * next flip. If either proc file cannot be opened, the constructor calls close, which stops the
 * worker.
 */
package io.embrace.android.embracesdk;

import io.embrace.android.embracesdk.utils.exceptions.Unchecked;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Service used to interact with CPU monitoring.
 */
final class EmbraceCpuService implements CpuService {

    private static final double HIGH_CPU_USAGE_THRESHOLD = 0.7;

    private final AtomicInteger failureCount = new AtomicInteger(0);
    private final ScheduledWorker cpuWorker = ScheduledWorker.ofSingleThread("CPU Service");
    private final NavigableMap<Long, Boolean> cpuPegging;

    /**
     * Counters from the previous sample; null until the first successful read, which only sets
     * this baseline.
     */
    private volatile Long lastUptime, lastCpuTime;

    private RandomAccessFile procFile;

    private RandomAccessFile pidProcFile;

    EmbraceCpuService() {
        // Runs can start before the files below are opened; such runs throw from the readers and
        // are counted as failures in cpuSample.
        cpuWorker.scheduleAtFixedRate(this::cpuSample, 0, 100, TimeUnit.MILLISECONDS);
        cpuPegging = new TreeMap<>();

        // get file handlers. If not successful, skip CPU.
        try {
            procFile = new RandomAccessFile("/proc/stat", "r");
            pidProcFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
        } catch (FileNotFoundException ex) {
            EmbraceLogger.logInfo("CPU monitoring is currently not supported on this device.");
        } catch (Exception ex) {
            EmbraceLogger.logDebug(
                "EmbraceCpuService failed to start. CPU monitoring unavailable.",
                ex
            );
        } finally {
            // Covers both catch branches: close stops the worker and closes whichever file did
            // open.
            if (procFile == null || pidProcFile == null) {
                close();
            }
        }
    }

    /**
     * Reads the first line on /proc/stat, splits the first CPU by " "
     * and sums all elements apart from the first one. This line represents
     * the total number of UserHz (1/100th of a seconds) since boot.
     *
     * @return the total UserHz as a long
     */
    private long getTotalUpTime() {
        if (procFile == null) {
            throw new IllegalStateException("proc file reader not initialized");
        }

        long user, nice, system, idle, iowait, irq, softirq;
        try {
            procFile.seek(0);
            // The "[ ]+" pattern treats the run of spaces after the "cpu" label as one separator,
            // so index 0 is the label and 1–7 are user through softirq; the limit of 9 leaves
            // later fields unsplit.
            String[] splitLine = procFile.readLine().split("[ ]+", 9);
            user = Long.parseLong(splitLine[1]);
            nice = Long.parseLong(splitLine[2]);
            system = Long.parseLong(splitLine[3]);
            idle = Long.parseLong(splitLine[4]);
            iowait = Long.parseLong(splitLine[5]);
            irq = Long.parseLong(splitLine[6]);
            softirq = Long.parseLong(splitLine[7]);
        } catch (Exception e) {
            // Any failure, including a short or unparsable line, becomes unchecked and is counted
            // by cpuSample.
            throw new RuntimeException(e);
        }

        return user + nice + system + idle + iowait + irq + softirq;
    }

    /**
     * Reads the /proc/[current_pid]/stat, splits all the entries by " "
     * and sums the elements at indices 13, 14, 15, and 16. These represent
     * the total number of UserHz dedicated to this process.
     *
     * @return the total UserHz for this process, as a long
     */
    private long getTotalProcessCpuTime() {
        if (pidProcFile == null) {
            throw new IllegalStateException("PID proc file reader not initialized");
        }

        long utime, stime, cutime, cstime;
        try {
            pidProcFile.seek(0);
            @SuppressWarnings("all") String[] splitLine = pidProcFile.readLine().split("[ ]+", 18);
            // Zero-based indices 13–16 are utime, stime, cutime and cstime; the limit of 18 keeps
            // the later fields joined in the last element.
            utime = Long.parseLong(splitLine[13]);
            stime = Long.parseLong(splitLine[14]);
            cutime = Long.parseLong(splitLine[15]);
            cstime = Long.parseLong(splitLine[16]);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return utime + stime + cutime + cstime;
    }

    /**
     * The method that executes every 100ms.
     */
    private void cpuSample() {
        try {
            long uptime = getTotalUpTime();
            long newCpuTime = getTotalProcessCpuTime();

            if (lastUptime != null && lastCpuTime != null) {
                long upTimeDelta = uptime - lastUptime;
                long cpuTimeDelta = newCpuTime - lastCpuTime;
                // Avoids dividing by zero when the system counter has not advanced between
                // samples.
                if (upTimeDelta > 0) {
                    // The process's share of all CPU ticks, capped at 1.0: 30 process ticks out of
                    // 40 system ticks gives 0.75, which saveResult records as pegging.
                    saveResult(Math.min(1.0, (double) cpuTimeDelta / upTimeDelta));
                }
            }

            // Stored even when the delta was not positive, so the next sample compares against
            // this read.
            lastUptime = uptime;
            lastCpuTime = newCpuTime;
        } catch (Exception e) {
            // Catch exception and log debug every so often to limit noise.
            if (failureCount.incrementAndGet() > 50) {
                EmbraceLogger.logDebug("Failed to sample CPU usage", e);
                failureCount.set(0);
            }
        }
    }

    private void saveResult(double cpuUsage) {
        // Synchronized on this because the worker writes the TreeMap while callers read it from
        // other threads.
        synchronized (this) {
            boolean isPegging = cpuUsage > HIGH_CPU_USAGE_THRESHOLD;
            // Only state changes are stored, so entries alternate between true and false and each
            // key marks the start of a run.
            if (cpuPegging.isEmpty() || cpuPegging.lastEntry().getValue() != isPegging) {
                cpuPegging.put(System.currentTimeMillis(), isPegging);
            }
        }
    }

    @Override
    public List<Interval> getCpuCriticalIntervals(long startTime, long endTime) {
        synchronized (this) {
            List<Interval> intervals = new ArrayList<>();
            Map<Long, Boolean> map = cpuPegging.subMap(startTime, endTime);
            for (Map.Entry<Long, Boolean> entry : map.entrySet()) {
                if (entry.getValue()) {
                    Long start = entry.getKey();
                    // A pegging run ends at the next stored flip, which may lie past endTime; if
                    // the run is still going, the interval collapses to its start time.
                    Long end = cpuPegging.higherKey(start);
                    intervals.add(new Interval(start, end != null ? end : start));
                }
            }
            return intervals;
        }
    }

    @Override
    public void close() {
        // The worker is stopped before the files are closed.
        cpuWorker.close();
        if (procFile != null) {
            Unchecked.wrap(() -> procFile.close());
        }
        if (pidProcFile != null) {
            Unchecked.wrap(() -> pidProcFile.close());
        }
    }
}
