package app.ble.scan;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task on its own thread and waits at most the timeout for it; a late or failed task
 * yields {@link #NONE}. A result that is ready is then executed.
 */
public class TimeoutTask implements Runnable {

    /** The outcome of a task: whether it ran, and what it reports. */
    public static final class Result {
        private final boolean ran;
        private final FailureResult result;

        public Result(boolean ran, FailureResult result) {
            this.ran = ran;
            this.result = result;
        }

        public boolean ran() {
            return ran;
        }

        public FailureResult result() {
            return result;
        }
    }

    /**
     * Its ran flag is false, so run executes nothing for it.
     */
    public static final Result NONE = new Result(false, null);

    private final ScheduledExecutorService scheduler;
    private final Callable<Result> task;
    private final long timeoutMillis;

    public TimeoutTask(ScheduledExecutorService scheduler, Callable<Result> task, long timeoutMillis) {
        this.scheduler = scheduler;
        this.task = task;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        Result outcome = NONE;
        // A new single-thread executor for each run keeps a stuck task off the caller's thread.
        java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            outcome = worker.submit(task).get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            outcome = NONE;
        } finally {
            // Interrupts a task still running after the timeout. Its thread ends only if the task
            // reacts to interruption.
            worker.shutdownNow();
        }
        // A result is executed only if the task ran and the result is ready. It runs on this
        // thread, after the worker is shut down.
        if (outcome.ran() && outcome.result() != null && outcome.result().isReady()) {
            outcome.result().execute();
        }
    }
}
