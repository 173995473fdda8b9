package app.ble.scan;

/**
 * Config whose status is always ResultStatus.DEFAULT.
 */
public final class DefaultSession extends ConfigBase {
    public DefaultSession() {
        super(ConfigSource.ResultStatus.DEFAULT);
    }
}
