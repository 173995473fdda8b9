// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.crypto;

public class SessionEstablishmentResult {

    private final EncryptionAlgorithm encryptionAlgorithm;
    private final KeyDerivationResult derivationResult;
    private final byte[] sendSequenceCounter;

    public SessionEstablishmentResult(EncryptionAlgorithm encryptionAlgorithm,
                                      KeyDerivationResult derivationResult, byte[] sendSequenceCounter) {
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.derivationResult = derivationResult;
        this.sendSequenceCounter = sendSequenceCounter == null ? null : sendSequenceCounter.clone();
    }

    public EncryptionAlgorithm encryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    public KeyDerivationResult derivationResult() {
        return derivationResult;
    }

    public byte[] sendSequenceCounter() {
        return sendSequenceCounter == null ? null : sendSequenceCounter.clone();
    }
}
