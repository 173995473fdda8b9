/*
 * Event built on ConfigBase with only the RELEASE result status and nothing else.
 */
package app.ble.scan;

public final class ReleaseEvent extends ConfigBase {

    public ReleaseEvent() {
        super(ConfigSource.ResultStatus.RELEASE);
    }

}
