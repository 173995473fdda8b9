package app.ble.scan;

import codec.ByteUtils;
import java.lang.reflect.Field;

import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.Signer;
import org.bouncycastle.crypto.SignerWithRecovery;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.signers.DSADigestSigner;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.bouncycastle.crypto.signers.ISO9796d2Signer;
import org.bouncycastle.crypto.signers.RSADigestSigner;

/**
 * Signature engine supporting digest and recovery-based mechanisms.
 */
public class SignerEngine extends CipherSuite {

    /** Algorithm ID */
    public byte algorithmId;

    /** Bouncy Castle signer instance */
    public Signer signer;

    /** Holds currently loaded key */
    public ChannelState keyHolder;

    /** True if engine uses signature message recovery */
    public boolean recoverMode;

    /** Indicates whether key has been loaded */
    public boolean keyLoaded;

    /** Buffer for recovery-mode messages */
    public byte[] messageBuffer;

    /**
     * Initializes a signer instance for the given algorithm ID.
     *
     * @param algId the algorithm identifier
     */
    public SignerEngine(byte algId) {
        // algorithmId is returned by getBlockSize and picks the length rule in
        // getCiphertextLength.
        algorithmId = algId;
        recoverMode = false;
        switch (algId) {
            // -47 is the only case that sets recoverMode; 0x9 uses the same scheme without it.
            case -47: // ISO 9796-2 with SHA-1 and message recovery
                signer = new ISO9796d2Signer(new RSAEngine(), new SHA1Digest());
                recoverMode = true;
                break;
            case 0xA:
                signer = new RSADigestSigner(new SHA1Digest());
                break;
            case 0xB:
                signer = new RSADigestSigner(new MD5Digest());
                break;
            case 0xC:
                signer = new ISO9796d2Signer(new RSAEngine(), new RIPEMD160Digest());
                break;
            case 0xD:
                signer = new RSADigestSigner(new RIPEMD160Digest());
                break;
            case 0x9:
                signer = new ISO9796d2Signer(new RSAEngine(), new SHA1Digest());
                break;
            case 0x18: // ECDSA with SHA-256
                signer = new DSADigestSigner(new ECDSASigner(), new SHA256Digest());
                break;
            case 0x11: // ECDSA with SHA-1
                signer = new DSADigestSigner(new ECDSASigner(), new SHA1Digest());
                break;
            default:
                // An unknown id leaves signer null, so later calls fail if the error does not stop
                // construction.
                ApduException.throwError((short) 3);
        }
    }

    /**
     * Returns the algorithm ID.
     */
    @Override
    public byte getBlockSize() {
        return algorithmId;
    }

    /**
     * Unsupported method in signing context.
     *
     * @throws ApduException always thrown
     */
    @Override
    public void processData(ChannelState keyStream, byte mode, byte[] data, short offset, short length) throws ApduException {
        // Signing has no raw stream mode; this call always reports error 1.
        ApduException.throwError((short) 1);
    }

    /**
     * Verifies the recovered message buffer after updating with the given data.
     *
     * @return true if valid
     */
    public boolean verifyBuffered(byte[] src, short srcOff, short length) throws ApduException {
        if (!recoverMode) {
            ApduException.throwError((short) 5);
        }
        // messageBuffer is set only by recoverMessage, so that must run first.
        if (messageBuffer == null) {
            // No recovered message exists, recover message first
            ApduException.throwError((short) 5);
        }
        if (!keyLoaded) {
            // indicates that constructor was invoked but not init
            ApduException.throwError((short) 4);
        }

        // The data is appended to the recovered message before the check.
        signer.update(src, srcOff, length);
        // Afterwards the engine is reset, so each verification must supply the whole input again.
        boolean verifyPassed = signer.verifySignature(messageBuffer);

        // Reset engine for next operation
        signer.reset();

        return verifyPassed;
    }

    /**
     * Not supported.
     */
    public short recoverBlock(byte[] src, short srcOff, short srcLen, byte[] dest, short destOff) throws ApduException {
        // Always throws an unchecked exception, not an ApduException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Not supported.
     */
    public void verifyBlock(byte[] plain, short off, short len, byte[] sig, short sigOff, short sigLen) throws ApduException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Recovers message from signature blob (recoverable schemes only).
     *
     * @return length of the recovered message
     */
    public short recoverMessage(byte[] data, short offset, short length) throws ApduException {
        if (recoverMode) {
            if (keyLoaded) {
                // Copying into a fresh buffer keeps later changes to the caller's array out of
                // messageBuffer.
                messageBuffer = CryptoFacade.newByteArray(length, (byte) 0x1);
                ByteUtils.shiftBytes(data, offset, messageBuffer, (short) 0, length);

                try {
                    ((SignerWithRecovery) signer).updateWithRecoveredMessage(messageBuffer);
                    // Returns the recovered length; input and recovered lengths may differ.
                    length = (short) ((SignerWithRecovery) signer).getRecoveredMessage().length;
                } catch (Exception e) {
                    ApduException.throwError((short) 1);
                    // Reached only if throwError returns.
                    return -1;
                }
            } else {
                // indicates that constructor was invoked but not init
                ApduException.throwError((short) 4);
            }
        } else {
            ApduException.throwError((short) 5);
        }
        return length;
    }

    /**
     * Finalizes signature and writes it to the output buffer.
     *
     * @param buffer     input data
     * @param offset     input offset
     * @param length     input length
     * @param dest       output buffer
     * @param destOffset output offset
     * @return number of signature bytes written
     * @throws ApduException on crypto failure or key load error
     */
    @Override
    public short finish(byte[] buffer, short offset, short length, byte[] dest, short destOffset) throws ApduException {
        // Recovery signers must finish through finishWithLength.
        if (this.recoverMode) {
            ApduException.throwError((short) 5);
        }

        if (keyLoaded) {
            // The data is appended to anything already passed to update since the last reset.
            signer.update(buffer, offset, length);

            try {
                byte[] sig = signer.generateSignature();
                ByteUtils.shiftBytes(sig, (short) 0, dest, destOffset, (short) sig.length);
                return (short) sig.length;

            } catch (CryptoException org) {
                ApduException.throwError((short) 5);
            } catch (DataLengthException ex) {
                ApduException.throwError((short) 1);
            } finally {
                // The reset runs on success and on failure, so a failed finish never leaves
                // partial input behind.
                signer.reset();
            }
        } else {
            // indicates that constructor was invoked but not init
            ApduException.throwError((short) 4);
        }

        // Unreachable
        return -1;
    }

    /**
     * Updates signature engine with data to be signed.
     *
     * @throws ApduException if no key loaded
     */
    @Override
    public void update(byte[] buffer, short offset, short length) throws ApduException {
        if (keyLoaded) {
            signer.update(buffer, offset, length);
        } else {
            // indicates that constructor was invoked but not init
            ApduException.throwError((short) 4);
        }
    }

    /**
     * Initializes signer with a key (sign or verify).
     *
     * @param key  key to load
     * @param mode 1 = sign, otherwise verify
     * @throws ApduException on invalid key
     */
    @Override
    public void init(ChannelState key, byte mode) throws ApduException {
        // Null and not-ready keys give the same error 2.
        if (key == null) {
            ApduException.throwError((short) 2);
        }
        if (!key.isReady()) {
            ApduException.throwError((short) 2);
        }
        if (key instanceof KeyParamSource) {
            // Mode 1 signs; every other value verifies.
            signer.init(mode == 1, ((KeyParamSource) key).createKeyParameters());

            this.keyHolder = key;
            // keyLoaded is set only after signer.init succeeds, so a failing init leaves the
            // engine unloaded.
            keyLoaded = true;
        } else {
            ApduException.throwError((short) 1);
        }
    }

    /**
     * Verifies a signature against provided message.
     *
     * @return true if valid
     * @throws ApduException on invalid state
     */
    @Override
    public boolean verify(byte[] data, short offset, short length, byte[] signature, short sOffset, short sLength) throws ApduException {
        if (!recoverMode) {
            if (keyLoaded) {
                signer.update(data, offset, length);
                // The signature is copied out because verifySignature takes the whole array.
                byte[] sig = new byte[sLength];
                ByteUtils.shiftBytes(signature, sOffset, sig, (short) 0, sLength);

                boolean verifyPassed = signer.verifySignature(sig);

                // Clear state for next use.
                signer.reset();

                return verifyPassed;
            } else {
                // indicates that constructor was invoked but not init
                ApduException.throwError((short) 4);
            }
        } else {
            ApduException.throwError((short) 5);
        }

        // Unreachable
        return false;
    }

    /**
     * Recoverable finish with message length extraction.
     */
    public short finishWithLength(byte[] src, short srcOff, short srcLen, byte[] dest, short destOff, short[] outLens, short lenIdx) throws ApduException {
        if (recoverMode) {
            if (keyLoaded) {
                signer.update(src, srcOff, srcLen);
                try {
                    byte[] sig = signer.generateSignature();
                    ByteUtils.shiftBytes(
                            sig, (short) 0,
                            dest, destOff,
                            (short) sig.length);

                    // getLength is treated as the key size in bits in the computation below.
                    short keyLength = keyHolder.getLength();

                    // The signer does not expose the message length, so it is read by reflection
                    Class clazz = signer.getClass();
                    // Depends on a private field named messageLength in ISO9796d2Signer; if it is
                    // renamed, the catch-all below gives error 5.
                    Field field = clazz.getDeclaredField("messageLength");
                    field.setAccessible(true);
                    int messageLength = field.getInt(signer);

                    // Message plus 20 hash bytes, in bits
                    int offset = 20 + messageLength;
                    // Worked example: messageLength 100 gives (20 + 100) * 8 + 20 = 980 bits.
                    offset *= 8;
                    // Add delimiters and header
                    offset += 16 + 4;

                    // With a 512-bit key, 980 - 512 = 468 bits over, which rounds up to 59 bytes,
                    // so 41 message bytes are reported.
                    if (offset - keyLength > 0) {
                        // Remove bytes that do not fit into the key length
                        int delta = offset - keyLength;
                        delta += 7; // round up to whole bytes
                        delta = delta / 8;
                        messageLength -= delta;
                    }

                    // The length goes to the caller's array; the return value is only the
                    // signature size.
                    outLens[lenIdx] = (short) messageLength;

                    return (short) sig.length;

                } catch (CryptoException org) {
                    ApduException.throwError((short) 5);
                } catch (DataLengthException ex) {
                    ApduException.throwError((short) 1);
                } catch (Exception ex) {
                    // Catches the reflection failures as well as other errors.
                    ApduException.throwError((short) 5);
                } finally {
                    signer.reset();
                }
            } else {
                // indicates that constructor was invoked but not init
                ApduException.throwError((short) 4);
            }
        } else {
            ApduException.throwError((short) 5);
        }

        // Unreachable
        return -1;
    }

    /**
     * Returns the signature length for the loaded key and algorithm.
     *
     * @return signature length in bytes, or 0 for unknown algorithms
     */
    @Override
    public short getCiphertextLength() throws ApduException {
        if (!keyLoaded)
            ApduException.throwError((short) 4);
        if (!keyHolder.isReady()) {
            ApduException.throwError((short) 2);
        }
        short blockLength = 0; // Return value

        switch (algorithmId) {
            case 0x9:
            case 0xA:
            case 0xB:
            case 0xC:
            case 0xD:
                // RSA signatures are the modulus size: a 1024-bit key gives 128 bytes.
                blockLength = (short) (keyHolder.getLength() >> 3);
                break;
            case 0x11:
            case 0x18:
                // ECDSA allows two field-size integers plus 8 bytes for DER framing: a 256-bit key
                // gives 64 + 8 = 72.
                blockLength = (short) (((keyHolder.getLength() * 2) >> 3) + 8);
                break;
            default:
                // The -47 recovery id falls here and returns 0.
                break;
        }
        return blockLength;
    }
}
