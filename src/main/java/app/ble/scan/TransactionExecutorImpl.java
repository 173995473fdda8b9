package app.ble.scan;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionExecutorImpl implements TransactionExecutor {

    private static final Logger log = LoggerFactory.getLogger(TransactionExecutorImpl.class);
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory());
    private final Executor callbackExecutor;
    private TransactionRunner currentTask;

    public TransactionExecutorImpl(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    @Override
    public synchronized boolean isBusy() {
        return currentTask != null && !currentTask.isDone();
    }

    @Override
    public void execute(Transaction task) {
        task.getClass().getSimpleName();
        scheduler.execute(new TimeoutTask(scheduler, new TaskCallable(this, task), ExecutorHelper.defaultTimeout()));
    }

    /**
     * Schedules the task as the current transaction for asynchronous execution.
     *
     * @throws ApiException with SDK_BUSY if another transaction is still running.
     */
    @Override
    public synchronized void schedule(Transaction task) {
        task.getClass().getSimpleName();
        if (isBusy()) {
            throw new ApiException(InternalErrorCode.SDK_BUSY);
        }
        currentTask = new TransactionRunner(task, callbackExecutor);
        scheduler.execute(currentTask);
    }

    @Override
    public synchronized void executeLater(Transaction task) {
        task.getClass().getSimpleName();
        scheduler.execute(new TransactionRunner(task, callbackExecutor));
    }

    public class NamedThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringCodec.decodeWithStringCipher("", ')', '\u0004'));
        }
    }
}
