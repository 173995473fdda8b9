/*
 * A task that reports readiness through isReady and runs through execute.
 */
package app.ble.scan;

public interface FailureResult {

    boolean isReady();

    void execute();
}
