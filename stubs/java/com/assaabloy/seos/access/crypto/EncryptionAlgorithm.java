// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.crypto;

public enum EncryptionAlgorithm {
    TWO_KEY_3DES((byte) 0x02, 8, 16),
    AES_128((byte) 0x09, 16, 16);

    private final byte algorithmId;
    private final int blockSize;
    private final int keySize;

    EncryptionAlgorithm(byte algorithmId, int blockSize, int keySize) {
        this.algorithmId = algorithmId;
        this.blockSize = blockSize;
        this.keySize = keySize;
    }

    public byte algorithmId() {
        return algorithmId;
    }

    public int blockSize() {
        return blockSize;
    }

    public int keySize() {
        return keySize;
    }

    public static EncryptionAlgorithm fromId(int id) {
        for (EncryptionAlgorithm a : values()) {
            if (a.algorithmId == (byte) id) {
                return a;
            }
        }
        throw new IllegalArgumentException("Unknown encryption algorithm " + id);
    }
}
