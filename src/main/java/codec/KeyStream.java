package codec;

import org.bouncycastle.crypto.CipherParameters;

/** A key whose parameters a cipher is initialised with. */
public interface KeyStream {

    /**
     * BlockCipherEngine needs a KeyParameter here; RsaCipher only needs a non-null value.
     */
    CipherParameters getParameters();
}
