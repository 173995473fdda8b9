// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.crypto;

public interface SymmetricKey {

    EncryptionAlgorithm algorithm();

    byte[] cmac(byte[] data);

    byte[] encrypt(byte[] data, byte[] iv, boolean padding);

    byte[] decrypt(byte[] data, byte[] iv, boolean padding);
}
