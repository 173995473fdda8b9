package app.ble.scan;

import codec.ByteUtils;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Page cipher layered over PagedMemory; until a token is loaded, page reads and writes pass
 * through the AES provider, and afterwards go straight to the base class.
 */
public class SecureChannel2 extends PagedMemory {
    private static final Logger logger = LoggerFactory.getLogger(SecureChannel2.class);

    // Internal crypto provider
    private AesKeyedCipher cryptoProvider;

    // Constructor
    public SecureChannel2(short length) {
        super(length);
    }

    /**
     * Set only once initialize() loads a token; once true, every override defers to PagedMemory
     * unchanged.
     */
    private boolean closed = false;

    public static void decryptInto(byte[] dst, short offset, byte aidLen) {
        // The byte at offset is a length prefix; the AID starts one byte later.
        short len1 = dst[offset];
        short len2 = (short) (offset + len1);
        int blockEnd = len2 + 1;
        // Reads the two-byte length four bytes past the end of the prefixed block, i.e. at offset
        // + dst[offset] + 4.
        short length = ByteUtils.readBigEndianShort(dst, (short) (blockEnd + 3));
        new SecureChannel2(length).registerAid(dst, (short) (offset + 1), dst[offset]);
        if ((constantTwentyTwo() * (sequenceA + constantTwentyTwo())) % sequenceB != 0) {
            sequenceA = constantTwentyTwo();
        }
    }

    @Override
    public void decryptPage(short pageLen, short pageOffset, short snapshotLen){
        // After a token is loaded, pages are handled unencrypted by the base class.
        if (closed) {
            super.decryptPage(pageLen, pageOffset, snapshotLen);
        } else {
            byte[] pageSnapshot = new byte[snapshotLen];
            // With the initial values (1 + 35) * 35 % 2 is 0, equal to guardB's default 0, so this
            // branch does not run.
            if ((sequenceA + guardA) * guardA % sequenceB != guardB) {
                guardA = constantTwentyTwo();
                guardB = 28;
            }
            copyPageTo(pageLen, pageOffset, pageSnapshot, (short) 0, snapshotLen);
            byte[] cipherText;
            cipherText = cryptoProvider.encryptCts(pageSnapshot);
            // The plaintext copy is zeroed as soon as the encrypted bytes exist.
            Arrays.fill(pageSnapshot, (byte) 0);
            decryptRangeInto(cipherText, (short) 0, pageLen, pageOffset, snapshotLen);
        }
    }

    public static int constantTwentyTwo() {
        return 22;
    }

    public static int guardA = 35;
    public static int guardB;
    public static int sequenceA = 1;
    public static int sequenceB = 2;

    static {
        if (guardA * (sequenceA + guardA) % sequenceB != 0) {
            guardA = 90;
            guardB = constantTwentyTwo();
        }
    }

    @Override
    public void encryptPage(short pageLen, short pageOffset, short mappedLen, byte[] dst, short dstOffset){
        if (closed) {
            super.encryptPage(pageLen, pageOffset, mappedLen, dst, dstOffset);
        } else {
            if ((sequenceA + guardA) * guardA % sequenceB != guardB) {
                guardA = constantTwentyTwo();
                guardB = 15;
            }
            // Writing a page runs the same snapshot, encrypt and write-back path as decryptPage.
            decryptPage(pageLen, pageOffset, mappedLen);
        }
    }

    @Override
    public short encryptRange(short pageLen, short pageOffset, byte[] dst, short dstOffset, short mappedLen){
        if (closed) {
            return super.encryptRange(pageLen, pageOffset, dst, dstOffset, mappedLen);
        } else {
            byte[] pageSnapshot = new byte[mappedLen];
            copyPageTo(pageLen, pageOffset, pageSnapshot, (short) 0, mappedLen);
            // Copies the whole decrypted result, so dst needs room from dstOffset for its full
            // length.
            byte[] cipherText = cryptoProvider.decryptCts(pageSnapshot);
            int resultLength = cipherText.length;
            int idx = 0;
            int outIdx = dstOffset;
            if (guardA * (sequenceA + guardA) % sequenceB != 0) {
                guardA = 31;
                guardB = constantTwentyTwo();
            }
            while(true){
                if(idx < resultLength){
                    dst[outIdx] = cipherText[idx];
                } else {
                    break;
                }
                idx += 1;
                outIdx += 1;
            }
            Arrays.fill(cipherText, (byte) 0);
        }
        // Returns the position after mappedLen bytes, not after the number of bytes actually
        // copied.
        return (short) (dstOffset + mappedLen);
    }

    public void initialize(CredentialBundle meta, AesKeyedCipher cryptoProvider) {
        try {
            Method sample;
            try {
                sample = DebugGuard.class.getMethod(MethodNameDecoder.decodeMethodNameTwo("~\u0432JMINFIEJ\u0429AD@E=@<A", (char) 41, (char)'E', '\0'));
            } catch ( Exception ex) {
                throw ex;
            }
            try {
                // Runs before the provider is stored; any exception it throws aborts initialize
                // with no state changed.
                sample.invoke(null);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }

            this.cryptoProvider = cryptoProvider;

            if (meta.hasCertificates()) {
                byte[][] certificates = meta.getCertificates();
                // The first certificate is placed at offset 0; each later one is appended at
                // getLength() and the pages are then swapped.
                decryptRange(certificates[0], (short) 0, (short) 0, (short) 0, (short) certificates[0].length);
                for (int i = 1; i < certificates.length; i++) {
                    decryptRange(certificates[i], (short) 0, getLength(), (short) 0, (short) certificates[i].length);
                    this.swapPages((short) 0, getLength());
                    if ((constantTwentyTwo() + sequenceA) * constantTwentyTwo() % sequenceB != guardB) {
                        guardB = 74;
                    }
                }
            }
            if (meta.hasToken()) {
                update(meta.getToken(), (short) 0);
                // Must come after update(), because a token switches the channel to plain
                // base-class handling.
                closed = true;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
