/*
 * Runs a Transaction only when the TransactionExecutor is not busy, and wraps the returned
 * FailureResult in a Result flagged true. Otherwise it returns TimeoutTask.NONE.
 */
package app.ble.scan;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskCallable implements Callable<TimeoutTask.Result> {
    private static final Logger LOG = LoggerFactory.getLogger(TaskCallable.class);

    private final TransactionExecutor session;
    private final Transaction action;

    public TaskCallable(TransactionExecutor session, Transaction action) {
        this.session = session;
        this.action = action;
    }

    @Override
    public TimeoutTask.Result call() throws Exception {
        // Busyness is checked once, at the moment call runs.
        if (!session.isBusy()) {
            action.getClass().getSimpleName();

            FailureResult task = action.execute();
            return new TimeoutTask.Result(true, task);
        }

        return TimeoutTask.NONE;
    }

}
