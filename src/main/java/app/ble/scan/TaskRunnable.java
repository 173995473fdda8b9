/*
 * Adapts a FailureResult to Runnable, so run just calls its execute.
 */
package app.ble.scan;

public class TaskRunnable implements Runnable {
    private final FailureResult task;

    public TaskRunnable(FailureResult task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.execute();
    }
}
