package app.ble.scan;

/** The SDK-internal side of the mobile keys. */
public interface MobileKeysInternal {

    ConnectionListener getListener();
}
