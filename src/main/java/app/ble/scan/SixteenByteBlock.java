package app.ble.scan;

/** The cipher keyed with the SDK's own fixed key ({@link AesKeyedCipher#blockedKey}); the only one allowed that key. */
public final class SixteenByteBlock extends AesKeyedCipher {

    @Override
    public byte[] getKey() {
        // Cloned so that callers cannot alter the shared fixed key.
        return blockedKey.clone();
    }

    @Override
    public void refreshKey() {
        // The fixed key has nothing to refresh.
    }
}
