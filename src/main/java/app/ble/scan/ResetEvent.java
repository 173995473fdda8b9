/*
 * Event built on ConfigBase with only the RESET result status and nothing else.
 */
package app.ble.scan;

public final class ResetEvent extends ConfigBase {

    public ResetEvent() {
        super(ConfigSource.ResultStatus.RESET);
    }
}
