package app.ble.scan;

import codec.ByteUtils;
import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Mac;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.macs.CBCBlockCipherMac;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.ZeroBytePadding;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * The CBC-MAC signatures: DES (triple DES for a 16 or 24 byte key) with a 4 or 8 byte MAC, unpadded
 * (codes 1, 2), zero padded (3, 4), ISO 9797 method 2 padded (5, 6) or PKCS#5 padded (7, 8), and the
 * unpadded 16 byte AES MAC (18).
 */
public class StreamSuite extends CipherSuite {

    private final byte algorithmId;
    private final int macBytes;
    private final BlockCipherPadding padding;
    private ChannelState keyHolder;
    private Mac mac;

    public StreamSuite(byte algId) {
        algorithmId = algId;
        switch (algId) {
            // The odd codes 1 to 7 give a 4 byte MAC, code 18 gives 16 bytes, and every other code
            // gives 8.
            case CODE_1: case CODE_3: case CODE_5: case CODE_7:
                macBytes = 4;
                break;
            case CODE_18:
                macBytes = 16;
                break;
            // Any unlisted code, including an unknown one, gets an 8 byte MAC here and no padding
            // below.
            default:
                macBytes = 8;
        }
        switch (algId) {
            case CODE_3: case CODE_4:
                padding = new ZeroBytePadding();
                break;
            case CODE_5: case CODE_6:
                padding = new ISO7816d4Padding();
                break;
            case CODE_7: case CODE_8:
                padding = new PKCS7Padding();
                break;
            default:
                padding = null;
        }
    }

    @Override
    public short getCiphertextLength() throws CryptoException {
        // Fixed per code at 4, 8 or 16 bytes, whatever the input length.
        return (short) macBytes;
    }

    @Override
    public void processData(ChannelState key, byte mode, byte[] iv, short offset, short length) throws CryptoException {
        // Only the given slice of iv is used. Its length must equal the engine block size, 8 for
        // DES or 16 for AES. A zero length falls back to the plain init without an IV.
        byte[] ivBytes = new byte[length];
        ByteUtils.shiftBytes(iv, offset, ivBytes, (short) 0, length);
        start(key, ivBytes);
    }

    @Override
    public void init(ChannelState key, byte mode) throws CryptoException {
        start(key, null);
    }

    private void start(ChannelState key, byte[] iv) {
        // Only a KeyParamSource can supply the library parameters, so any other key type is
        // refused like an unset one.
        if (key == null || !key.isReady() || !(key instanceof KeyParamSource)) {
            CryptoException.throwError(CryptoException.ERROR_2);
        }
        CipherParameters params = ((KeyParamSource) key).createKeyParameters();
        // Assumes a symmetric KeyParameter. A key longer than 8 bytes, such as 16 or 24, selects
        // triple DES.
        int keyLength = ((KeyParameter) params).getKey().length;
        // Code 18 always uses AES, whatever the key length.
        BlockCipher engine = algorithmId == CODE_18 ? new AESEngine()
                : keyLength > 8 ? new DESedeEngine() : new DESEngine();
        // The size is given in bits: 4 bytes is 32 and 16 bytes is 128.
        mac = new CBCBlockCipherMac(engine, macBytes * 8, padding);
        mac.init(iv == null || iv.length == 0 ? params : new ParametersWithIV(params, iv));
        keyHolder = key;
    }

    @Override
    public void update(byte[] in, short offset, short length) throws CryptoException {
        // Calling update before init or processData fails with reason 4.
        if (mac == null) {
            CryptoException.throwError((short) 4);
        }
        mac.update(in, offset, length);
    }

    @Override
    public short finish(byte[] in, short offset, short length, byte[] out, short outOffset) throws CryptoException {
        update(in, offset, length);
        // doFinal also resets the MAC, so the same key can start a new message without another
        // init.
        return (short) mac.doFinal(out, outOffset);
    }

    @Override
    public boolean verify(byte[] in, short offset, short length, byte[] signature, short sigOffset, short sigLength)
            throws CryptoException {
        byte[] computed = new byte[macBytes];
        // The MAC is computed and reset before the length check, so a wrong-length signature still
        // consumes the input.
        finish(in, offset, length, computed, (short) 0);
        if (sigLength != macBytes) {
            return false;
        }
        // Accumulates every byte difference instead of returning at the first mismatch.
        int diff = 0;
        for (int i = 0; i < macBytes; i++) {
            diff |= computed[i] ^ signature[sigOffset + i];
        }
        return diff == 0;
    }

    @Override
    public byte getBlockSize() {
        return algorithmId;
    }
}
