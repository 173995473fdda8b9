// Stand-in for the Embrace Android SDK, which no registry serves: a named worker that runs
// scheduled tasks on its own ScheduledExecutorService.
package io.embrace.android.embracesdk;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class ScheduledWorker {
    private final ScheduledExecutorService executor;

    private ScheduledWorker(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    static ScheduledWorker ofSingleThread(String name) {
        return new ScheduledWorker(Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "Embrace " + name);
            thread.setDaemon(true);
            return thread;
        }));
    }

    ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        return executor.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    void close() {
        executor.shutdownNow();
    }
}
