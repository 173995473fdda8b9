// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.crypto;

public class KeyDerivationResult {

    private final SymmetricKey encryptionKey;
    private final SymmetricKey macKey;
    private final SymmetricKey kekEncryptionKey;
    private final SymmetricKey kekMacKey;

    public KeyDerivationResult(SymmetricKey encryptionKey, SymmetricKey macKey) {
        this(encryptionKey, macKey, null, null);
    }

    public KeyDerivationResult(SymmetricKey encryptionKey, SymmetricKey macKey,
                               SymmetricKey kekEncryptionKey, SymmetricKey kekMacKey) {
        this.encryptionKey = encryptionKey;
        this.macKey = macKey;
        this.kekEncryptionKey = kekEncryptionKey;
        this.kekMacKey = kekMacKey;
    }

    public SymmetricKey encryptionKey() {
        return encryptionKey;
    }

    public SymmetricKey macKey() {
        return macKey;
    }

    public SymmetricKey kekEncryptionKey() {
        return kekEncryptionKey;
    }

    public SymmetricKey kekMacKey() {
        return kekMacKey;
    }
}
