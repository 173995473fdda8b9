package app.ble.scan;

/**
 * Looked up by {@link DeviceKeyStore#getKey()} only through reflection, under a method name that is
 * one of the encoded strings; no caller names a member of it.
 */
public final class CipherUtilities {

    /**
     * The private constructor and the absence of members mean nothing here can be called directly.
     */
    private CipherUtilities() {
    }
}
