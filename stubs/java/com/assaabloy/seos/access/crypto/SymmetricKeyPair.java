// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.crypto;

public class SymmetricKeyPair {

    private final SymmetricKey encryptionKey;
    private final SymmetricKey macKey;

    public SymmetricKeyPair(SymmetricKey encryptionKey, SymmetricKey macKey) {
        this.encryptionKey = encryptionKey;
        this.macKey = macKey;
    }

    public SymmetricKey encryptionKey() {
        return encryptionKey;
    }

    public SymmetricKey macKey() {
        return macKey;
    }

    public EncryptionAlgorithm encryptionAlgorithm() {
        return encryptionKey.algorithm();
    }
}
