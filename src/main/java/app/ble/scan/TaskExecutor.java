/*
 * Declares a contract for queuing Runnables to run at once, after a delay, at the front or
 * urgently, with cancellation and state queries.
 */
package app.ble.scan;

public interface TaskExecutor {
  boolean execute(Runnable r);

  boolean isIdle();

  boolean executeDelayed(Runnable r, long delayMillis);

  boolean executeAtFront(Runnable r);

  boolean cancel(Runnable r);

  boolean remove(Runnable r);

  boolean executeOnce(Runnable r);

  boolean executeUrgent(Runnable r);

  boolean isRunning();

  boolean hasPending();

  boolean cancelDelayed(Runnable r, long delayMillis);

}
