package codec;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.encodings.ISO9796d1Encoding;
import org.bouncycastle.crypto.encodings.OAEPEncoding;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSABlindedEngine;

import java.io.ByteArrayOutputStream;

/**
 * RSA cipher: code 10 is PKCS#1 v1.5, 11 ISO 9796-1, 15 PKCS#1 OAEP, 9 and 12 raw RSA. Data
 * passed in is collected and processed as one block when finished. Mode 2 encrypts.
 */
public class RsaCipher extends CipherBase {

    private static final byte MODE_ENCRYPT = 2;

    private final byte code;
    private AsymmetricBlockCipher cipher;
    /**
     * Holds every byte passed since init or the last finish; RSA processes it all as one block.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public RsaCipher(byte code) {
        this.code = code;
    }

    @Override
    public void transformBlock(KeyStream key, byte mode, byte[] iv, short off, short len)
            throws CodecException {
        // RSA takes no initial vector.
        CodecException.throwError((short) 1);
    }

    @Override
    public void initialize(KeyStream key, byte mode) throws CodecException {
        if (key == null || key.getParameters() == null) {
            CodecException.throwError((short) 1);
        }
        // Any code other than 10, 11 or 15, including 9 and 12, keeps raw RSA with no padding.
        AsymmetricBlockCipher engine = new RSABlindedEngine();
        if (code == CODE_10) {
            engine = new PKCS1Encoding(engine);
        } else if (code == CODE_11) {
            engine = new ISO9796d1Encoding(engine);
        } else if (code == CODE_15) {
            // Without a digest argument, OAEP uses the library default, SHA-1.
            engine = new OAEPEncoding(engine);
        }
        engine.init(mode == MODE_ENCRYPT, key.getParameters());
        cipher = engine;
        // Drops bytes queued under the previous key, so a new init starts an empty message.
        pending.reset();
    }

    @Override
    public short encryptData(byte[] in, short inOff, short inLen, byte[] out, short outOff)
            throws CodecException {
        // Queues this last piece first, so the block holds all input since the previous finish.
        decryptData(in, inOff, inLen, out, outOff);
        byte[] block = pending.toByteArray();
        // Cleared before processing, so a failed block is not carried into the next message.
        pending.reset();
        try {
            byte[] result = cipher.processBlock(block, 0, block.length);
            System.arraycopy(result, 0, out, outOff, result.length);
            return (short) result.length;
        } catch (InvalidCipherTextException | RuntimeException e) {
            // Input that is too long or has bad padding ends here with reason 4. The return below
            // is never reached.
            CodecException.throwError((short) 4);
            return 0;
        }
    }

    @Override
    public short decryptData(byte[] in, short inOff, short inLen, byte[] out, short outOff)
            throws CodecException {
        if (cipher == null) {
            CodecException.throwError((short) 2);
        }
        pending.write(in, inOff, inLen);
        // Nothing is output until encryptData runs the collected block, and that holds for
        // decryption too.
        return 0;
    }

    @Override
    public byte getCode() {
        return code;
    }
}
