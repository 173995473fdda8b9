package codec;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * DES and AES block ciphers: codes 1 to 4 are DES in CBC mode, 5 to 8 DES in ECB mode (no
 * padding, ISO 9797 method 1 = zero padding, method 2 = ISO 7816-4, PKCS#5), 13 is AES-128 CBC
 * and 14 AES-128 ECB, both without padding. Mode 2 encrypts, any other mode decrypts.
 */
public class BlockCipherEngine extends CipherBase {

    private static final byte MODE_ENCRYPT = 2;

    private final byte code;
    private BufferedBlockCipher cipher;
    private boolean zeroPadding;

    public BlockCipherEngine(byte code) {
        this.code = code;
    }

    @Override
    public void transformBlock(KeyStream key, byte mode, byte[] iv, short off, short len)
            throws CodecException {
        byte[] ivBytes = new byte[len];
        System.arraycopy(iv, off, ivBytes, 0, len);
        init(key, mode, ivBytes);
    }

    @Override
    public void initialize(KeyStream key, byte mode) throws CodecException {
        init(key, mode, null);
    }

    private void init(KeyStream key, byte mode, byte[] iv) throws CodecException {
        if (key == null || !(key.getParameters() instanceof KeyParameter)) {
            CodecException.throwError((short) 1);
        }
        KeyParameter keyParameter = (KeyParameter) key.getParameters();
        boolean aes = code == CODE_13 || code == CODE_14;
        BlockCipher engine = aes ? new AESEngine()
                : keyParameter.getKey().length > 8 ? new DESedeEngine() : new DESEngine();
        boolean cbc = code <= CODE_4 || code == CODE_13;
        if (cbc) {
            engine = new CBCBlockCipher(engine);
        }
        BlockCipherPadding padding = null;
        if (!aes) {
            int variant = (code - 1) % 4;
            if (variant == 2) {
                padding = new ISO7816d4Padding();
            } else if (variant == 3) {
                padding = new PKCS7Padding();
            } else if (variant == 1) {
                padding = new ZeroPadding();
            }
        }
        zeroPadding = padding instanceof ZeroPadding && mode == MODE_ENCRYPT;
        cipher = padding == null || zeroPadding ? new BufferedBlockCipher(engine)
                : new PaddedBufferedBlockCipher(engine, padding);
        CipherParameters parameters = keyParameter;
        if (cbc) {
            parameters = new ParametersWithIV(keyParameter,
                    iv != null ? iv : new byte[engine.getBlockSize()]);
        }
        cipher.init(mode == MODE_ENCRYPT, parameters);
    }

    @Override
    public short encryptData(byte[] in, short inOff, short inLen, byte[] out, short outOff)
            throws CodecException {
        checkInitialized();
        int blockSize = cipher.getBlockSize();
        if (zeroPadding && (inLen == 0 || inLen % blockSize != 0)) {
            byte[] data = new byte[(inLen / blockSize + 1) * blockSize];
            System.arraycopy(in, inOff, data, 0, inLen);
            in = data;
            inOff = 0;
            inLen = (short) data.length;
        }
        byte[] result = new byte[cipher.getOutputSize(inLen)];
        int n = cipher.processBytes(in, inOff, inLen, result, 0);
        try {
            n += cipher.doFinal(result, n);
        } catch (InvalidCipherTextException | IllegalStateException e) {
            CodecException.throwError((short) 4);
        }
        System.arraycopy(result, 0, out, outOff, n);
        return (short) n;
    }

    @Override
    public short decryptData(byte[] in, short inOff, short inLen, byte[] out, short outOff)
            throws CodecException {
        checkInitialized();
        byte[] result = new byte[cipher.getUpdateOutputSize(inLen)];
        int n = cipher.processBytes(in, inOff, inLen, result, 0);
        System.arraycopy(result, 0, out, outOff, n);
        return (short) n;
    }

    @Override
    public byte getCode() {
        return code;
    }

    private void checkInitialized() throws CodecException {
        if (cipher == null) {
            CodecException.throwError((short) 2);
        }
    }

    /** ISO 9797-1 method 1: zero bytes up to the block size; on decryption nothing is removed. */
    private static final class ZeroPadding implements BlockCipherPadding {
        @Override
        public void init(java.security.SecureRandom random) {
        }

        @Override
        public String getPaddingName() {
            return "ISO9797-1M1";
        }

        @Override
        public int addPadding(byte[] in, int inOff) {
            int added = in.length - inOff;
            while (inOff < in.length) {
                in[inOff++] = 0;
            }
            return added;
        }

        @Override
        public int padCount(byte[] in) {
            return 0;
        }
    }
}
