// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.crypto;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.util.Arrays;

/** Symmetric key over Bouncy Castle: CBC with optional ISO 7816-4 padding, and CMAC. */
public class SymmetricKeyBc implements SymmetricKey {

    private final EncryptionAlgorithm algorithm;
    private final byte[] key;

    public SymmetricKeyBc(EncryptionAlgorithm algorithm, byte[] key) {
        this.algorithm = algorithm;
        this.key = key.clone();
    }

    @Override
    public EncryptionAlgorithm algorithm() {
        return algorithm;
    }

    private BlockCipher engine() {
        return algorithm == EncryptionAlgorithm.AES_128 ? new AESEngine() : new DESedeEngine();
    }

    @Override
    public byte[] cmac(byte[] data) {
        CMac mac = new CMac(engine());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }

    @Override
    public byte[] encrypt(byte[] data, byte[] iv, boolean padding) {
        return process(true, data, iv, padding);
    }

    @Override
    public byte[] decrypt(byte[] data, byte[] iv, boolean padding) {
        return process(false, data, iv, padding);
    }

    private byte[] process(boolean encrypt, byte[] data, byte[] iv, boolean padding) {
        BlockCipher cbc = new CBCBlockCipher(engine());
        BufferedBlockCipher cipher = padding
                ? new PaddedBufferedBlockCipher(cbc, new ISO7816d4Padding())
                : new BufferedBlockCipher(cbc);
        byte[] ivBytes = iv != null ? iv : new byte[algorithm.blockSize()];
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(key), ivBytes));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int n = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            n += cipher.doFinal(out, n);
        } catch (InvalidCipherTextException e) {
            throw new com.assaabloy.seos.access.util.SeosException("Cipher operation failed", e);
        }
        return Arrays.copyOf(out, n);
    }
}
