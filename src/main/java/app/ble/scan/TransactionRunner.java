package app.ble.scan;

import java.util.concurrent.Executor;

/** Runs one transaction and hands its result to the callback executor. */
public class TransactionRunner implements Runnable {

    private final Transaction task;
    private final Executor callbackExecutor;
    /**
     * Volatile so a thread calling isDone sees the write made by run.
     */
    private volatile boolean done;

    public TransactionRunner(Transaction task, Executor callbackExecutor) {
        this.task = task;
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public void run() {
        try {
            final FailureResult result = task.execute();
            // Only a ready result is posted, and its callback runs on callbackExecutor, not on
            // this thread.
            if (result != null && result.isReady()) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        result.execute();
                    }
                });
            }
        } finally {
            // Set even when execute throws, so a failed run still counts as done; it can also turn
            // true before the posted callback has run.
            done = true;
        }
    }

    public boolean isDone() {
        return done;
    }
}
