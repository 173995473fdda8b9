/*
 * Result whose execute does nothing and whose readiness is fixed by the flag given at
 * construction.
 */
package app.ble.scan;

public class SuccessResult implements FailureResult {
    private final boolean enabled;

    public SuccessResult(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void execute() {}

    @Override
    public boolean isReady() {
        return this.enabled;
    }
}
