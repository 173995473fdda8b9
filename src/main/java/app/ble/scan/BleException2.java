/*
 * A GattException that also carries a fatal flag, which isFatal reports.
 */
package app.ble.scan;

public class BleException2 extends GattException {

    private final boolean fatal;

    public BleException2(String message) {
        // With no explicit flag, the exception counts as fatal.
        this(message, true);
    }

    public BleException2(String message, boolean fatal) {
        super(message);
        this.fatal = fatal;
    }

    public boolean isFatal() {
        return fatal;
    }

}
