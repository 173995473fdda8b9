/*
 * Protects the commands and responses of a session whose keys and starting counter come from four
 * authentication nonces. create hashes the nonces into an encryption key and a MAC key, and builds
 * the counter from halves of two nonces. For a command, buildCommandData encrypts the data and
 * MACs it through computeMac. For a response, verifyResponse recomputes the MAC through unwrap and
 * checks the secured status word. Both MAC paths first advance the shared counter by a step that
 * depends on the previous direction in state, so messages must be processed in the order they
 * occur; reset returns to the start.
 */
package app.ble.scan;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.KekProtected;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SecureChannel extends AbstractKeyedCipher {
    /**
     * Three zero bytes that open every hash input in deriveKeys.
     */
    private static final byte[] DERIVATION_PREFIX = HexUtils.toBytes("000000");
    private static final int BLOCK_SIZE = 16;
    private static final int LONG_SIZE = 8;
    private static final Logger LOG = LoggerFactory.getLogger(SecureChannel.class);
    private final EncryptionAlgorithm encryptionAlgorithm;
    /**
     * ISO 7816-4 padding, which writes a 0x80 byte followed by zeros.
     */
    private final BlockCipherPadding padding = new ISO7816d4Padding();
    /**
     * Direction of the last MACed message; incrementFor reads it to choose the counter step.
     */
    private ChannelState state = ChannelState.INITIALIZED;
    /**
     * Starting counter; reset restores it and getEstablishmentResult reports it.
     */
    private byte[] initialCounter;
    /**
     * Running counter. Its last 8 bytes form a big-endian long that advanceCounter increments.
     */
    private byte[] counter;
    /**
     * Key pair used only by applyKekProtection; it stays null when none was supplied.
     */
    private SymmetricKeyPair sessionKeys;

    /**
     * Builds a channel with no session keys; create goes through this path.
     */
    private SecureChannel(final EncryptionAlgorithm encryptionAlgorithm,
                          final SymmetricKey encryptionKey, final SymmetricKey macKey,
                          final byte[] counter) {
        this(encryptionAlgorithm, encryptionKey, macKey, null, null, counter);
    }

    public SecureChannel(final EncryptionAlgorithm encryptionAlgorithm,
                         final SymmetricKey encryptionKey,
                         final SymmetricKey macKey,
                         final SymmetricKey sessionEncryptionKey,
                         final SymmetricKey sessionMacKey,
                         final byte[] counter) {
        // The superclass receives the base keys and a new array one cipher block long.
        super(encryptionKey, macKey, true,
                new byte[encryptionAlgorithm.blockSize()]);
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.initialCounter = ArrayUtils.copy(counter);
        this.counter = ArrayUtils.copy(counter);

        // Session keys are kept only when both are supplied; otherwise applyKekProtection does
        // nothing until setKeys provides a pair.
        if (sessionEncryptionKey != null && sessionMacKey != null) {
            this.sessionKeys = new SymmetricKeyPair(sessionEncryptionKey,
                    sessionMacKey);
        }
    }

    /**
     * Only SHA-1 and SHA-256 are supported; any other value throws SeosException.
     */
    public static Digest createDigest(final HashAlgorithm hashAlgorithm) {
        switch (hashAlgorithm) {
        case SHA_1:
            return new SHA1Digest();
        case SHA_256:
            return new SHA256Digest();
        default:
            throw new SeosException(("Hash algorithm not supported: " + hashAlgorithm));
        }
    }

    /**
     * ByteBuffer is big-endian by default, so 1 becomes 00 00 00 00 00 00 00 01.
     */
    public static byte[] longToBytes(final long x) {
        final ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(x);
        return buffer.array();
    }

    /**
     * Reads the first 8 bytes as a big-endian long; an array shorter than 8 throws
     * BufferUnderflowException.
     */
    public static long toLong(final byte[] bytes) {
        final ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return buffer.getLong();
    }

    /**
     * Writes right before left, each cut or zero-padded to full / 2 bytes. With full 16, the
     * result is right[0..7] followed by left[0..7].
     */
    public static byte[] concatHalves(final byte[] left, final byte[] right, final int full) {
        final FluentOutputStream temp = new FluentOutputStream();
        final int half = full / 2;
        return temp.write(Arrays.copyOf(right, half))
          .write(Arrays.copyOf(left, half)).toByteArray();
    }

    /**
     * Hashes repeatedly with a one-byte round number starting at 1 until at least twice keySize()
     * bytes exist. Each input is the prefix, the round number, and the first keySize()/2 bytes of
     * the third and fourth nonces. It continues with the algorithm id written twice, then the
     * getRandomIcc and getRandomIfd values. With keySize() 16, SHA-1 needs two rounds (40 bytes)
     * and SHA-256 one (32).
     */
    public static KeyDerivationResult deriveKeys(final EncryptionAlgorithm encryptionAlgorithm,
                                                 final HashAlgorithm hashAlgorithm, final AuthNonces nonces) {
        final FluentOutputStream keyData = new FluentOutputStream();

        for (byte i = 1; keyData.size() < 2 * encryptionAlgorithm.keySize(); ++i) {
            final byte[] dataForHash = (new FluentOutputStream())
              .write(DERIVATION_PREFIX)
              .write(i)
              .write(Arrays.copyOf(nonces.getRandomThird(), encryptionAlgorithm.keySize() / 2))
              .write(Arrays.copyOf(nonces.getRandomFourth(), encryptionAlgorithm.keySize() / 2))
              .write(encryptionAlgorithm.algorithmId())
              .write(encryptionAlgorithm.algorithmId())
              .write(nonces.getRandomIcc())
              .write(nonces.getRandomIfd())
              .toByteArray();
            final Digest sha = createDigest(hashAlgorithm);
            sha.update(dataForHash, 0, dataForHash.length);
            final byte[] hash = new byte[sha.getDigestSize()];
            sha.doFinal(hash, 0);
            keyData.write(hash);
        }

        final byte[] keys = keyData.toByteArray();
        // Bytes 0..15 become the encryption key and bytes 16..31 the MAC key, so both are 16 bytes
        // whatever keySize() returns.
        final byte[] encKey = Arrays.copyOfRange(keys, 0, 16);
        final byte[] macKey = Arrays.copyOfRange(keys, 16, 32);
        return new KeyDerivationResult(new SymmetricKeyBc(encryptionAlgorithm, encKey),
                new SymmetricKeyBc(encryptionAlgorithm, macKey));
    }

    // ISO 7816-4 padding; already aligned data still gets a full block of padding
    private byte[] padData(final byte[] payload) {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(payload, 0, payload.length);
        int intLen = this.encryptionAlgorithm.blockSize();
        // With block size 16, a 20-byte payload leaves remainder 4 and gets 12 pad bytes (32 in
        // total); an empty payload gets one whole 16-byte block.
        final int modulo = payload.length % intLen;
        if (modulo != 0) {
            intLen -= modulo;
        }

        final byte[] pad = new byte[intLen];
        // The pad array starts as zeros, and addPadding places 0x80 at index 0.
        this.padding.addPadding(pad, 0);
        data.write(pad, 0, intLen);
        return data.toByteArray();
    }

    public static SecureChannel create(final EncryptionAlgorithm encryptionAlgorithm,
                                       final HashAlgorithm hashAlgorithm, final AuthNonces nonces) {
        final KeyDerivationResult derivedKeys = deriveKeys(encryptionAlgorithm,
                hashAlgorithm, nonces);
        // The counter is the first blockSize/2 bytes of getRandomIcc followed by the first
        // blockSize/2 bytes of getRandomIfd.
        final byte[] combinedNonces = concatHalves(nonces.getRandomIfd(),
                nonces.getRandomIcc(), encryptionAlgorithm.blockSize());
        return new SecureChannel(encryptionAlgorithm, derivedKeys.encryptionKey(),
                derivedKeys.macKey(), combinedNonces);
    }

    private boolean hasSessionKeys() {
        return this.sessionKeys != null;
    }

    @Override
    public final void setKeys(final SymmetricKeyPair keys) {
        if (keys != null) {
            this.sessionKeys = keys;
        }
    }

    public final void advanceCounter(final int by) {
        // Only the last 8 bytes change, so a carry never reaches earlier bytes: ...00 FF plus 1
        // becomes ...01 00. The counter must be at least 8 bytes long.
        final int startPos = this.counter.length - 8;
        final byte[] c = longToBytes(toLong(Arrays.copyOfRange(this.counter,
                startPos, startPos + 8)) + by);
        System.arraycopy(c, 0, this.counter, startPos, c.length);
    }

    @Override
    public final TlvList buildCommandData(final ApduCommand command, final byte[] data, final Byte expectedLength) {
        final TaggedData cryptogram = TaggedData.create(TlvList.Tag.CRYPTOGRAM,
                this.encrypt(data));
        final TaggedData length = TaggedData.createEmpty(TlvList.Tag.LENGTH_EXPECTED);
        final byte[] dataForHash = (new FluentOutputStream()).write(cryptogram.encode())
          .write(length.encode()).toByteArray();
        final TaggedData mac = new TaggedData(TlvList.Tag.MAC,
                this.computeMac(command.getHeader(), dataForHash));
        HexUtils.toHex(data);
        return new TlvList(cryptogram, length, mac);
    }

    public final void setCounter(final byte[] counter) {
        this.counter = ArrayUtils.copy(counter);
    }

    @Override
    public final void applyKekProtection(final KekProtected command) {
        if (this.hasSessionKeys()) {
            command.protect(this.sessionKeys);
        }
    }

    public final byte[] getCounter() {
        return ArrayUtils.copy(this.counter);
    }

    @Override
    public final byte[] computeMac(final byte[] header, final byte[] data) {
        this.advanceCounter(this.incrementFor(ChannelState.COMMAND));
        this.state = ChannelState.COMMAND;
        final byte[] dataForMac = (new FluentOutputStream()).write(this.counter)
          .write(this.padData(header))
          .write(this.padData(data))
          .toByteArray();
        return MacUtils.truncateMac(this.cmac(dataForMac));
    }

    public final void setState(final ChannelState state) {
        this.state = state;
    }

    @Override
    public final void reset() {
        this.counter = ArrayUtils.copy(this.initialCounter);
        this.state = ChannelState.INITIALIZED;
    }

    public final ChannelState getState() {
        return this.state;
    }

    @Override
    public final byte[] unwrap(final byte[] data) {
        this.advanceCounter(this.incrementFor(ChannelState.RESPONSE));
        this.state = ChannelState.RESPONSE;
        final byte[] dataForMac = (new FluentOutputStream()).write(this.counter)
          .write(padData(data)).toByteArray();
        return MacUtils.truncateMac(this.cmac(dataForMac));
    }

    // Counter step: 2 when the direction repeats (or the first message is a response), else 1
    public final int incrementFor(final ChannelState targetState) {
        if (targetState == ChannelState.INITIALIZED) throw new IllegalArgumentException("Can't go to " + ChannelState.INITIALIZED + " state");
        if (this.state == ChannelState.INITIALIZED) return targetState == ChannelState.RESPONSE ? 2 : 1;
        if (this.state == targetState) return 2;
        return 1;
    }

    @Override
    public final SessionEstablishmentResult getEstablishmentResult() {
        final SymmetricKey sessionEncKey = this.sessionKeys != null ? this.sessionKeys.encryptionKey() : null;
        final SymmetricKey sessionMacKey = this.sessionKeys != null ? this.sessionKeys.macKey() : null;
        return new SessionEstablishmentResult(this.encryptionAlgorithm,
                new KeyDerivationResult(this.getEncKey(),
                        this.getMacKey(), sessionEncKey, sessionMacKey),
                this.initialCounter);
    }

    @Override
    public final void verifyResponse(final TlvList response, final StatusWord plainSw) {
        final byte[] expectedMac = response.find(TlvList.Tag.MAC).getValue();
        final byte[] b = this.unwrap(response.encodeWithoutMac());
        MacUtils.verifyMac(b, expectedMac);
        final TaggedData swObject = response.find(TlvList.Tag.STATUS_WORD);
        final StatusWord securedSw = swObject != null ? StatusWord.parse(swObject.getValue()) : null;
        if (securedSw == null || !securedSw.equals(plainSw)) {
            throw new SeosException(("Secured status word does not match plain SW, secured: "
              + (securedSw != null ? securedSw.toHexString() : "null") + ", plain: "
              + plainSw.toHexString()));
        }
    }

    public enum ChannelState {
        INITIALIZED, COMMAND, RESPONSE;

        /**
         * Enum.valueOf needs the exact constant name; an unknown name throws
         * IllegalArgumentException.
         */
        public static ChannelState fromString(final String name) {
            return Enum.valueOf(ChannelState.class, name);
        }
    }
}
