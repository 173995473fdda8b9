/*
 * Pairs an encryption key with a separate CMAC key. The IV and padding flag are fixed at
 * construction, and every encrypt and decrypt call passes those same two values to the encryption
 * key, so each call on one instance uses the same IV.
 */
package app.ble.scan;

import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.internal.util.ArrayUtils;

/**
 * Base class that encrypts with one symmetric key and computes CMACs with another.
 */
public abstract class AbstractKeyedCipher implements SecureSession {
    private final SymmetricKey encKey;
    private final SymmetricKey macKey;
    private final byte[] iv;
    private final boolean padding;

    public AbstractKeyedCipher(
            SymmetricKey encKey,
            SymmetricKey macKey,
            boolean padding,
            byte[] iv) {
        this.encKey = encKey;
        this.macKey = macKey;
        this.iv = ArrayUtils.copy(iv);
        this.padding = padding;
    }

    public SymmetricKey getEncKey() {
        return encKey;
    }

    public SymmetricKey getMacKey() {
        return macKey;
    }

    /**
     * Uses only the MAC key; the IV and padding flag have no effect on the result.
     */
    public byte[] cmac(byte[] data) {
        return macKey.cmac(data);
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return encKey.encrypt(data, iv, padding);
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return encKey.decrypt(data, iv, padding);
    }
}
