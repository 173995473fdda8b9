/*
 * Picks a cipher implementation from a numeric algorithm code. It also defines what every
 * implementation provides: keyed setup, in-place block transform, encryption and decryption into
 * an output array, and reporting its code.
 */
package codec;

/**
 * Base of the cipher implementations created by {@link #create(byte, boolean)}.
 */
public abstract class CipherBase {

    public static final byte CODE_1 = 1;
    public static final byte CODE_2 = 2;
    public static final byte CODE_3 = 3;
    public static final byte CODE_4 = 4;
    public static final byte CODE_5 = 5;
    public static final byte CODE_6 = 6;
    public static final byte CODE_7 = 7;
    public static final byte CODE_8 = 8;
    public static final byte CODE_9 = 9;
    public static final byte CODE_10 = 10;
    public static final byte CODE_11 = 11;
    public static final byte CODE_12 = 12;
    public static final byte CODE_13 = 13;
    public static final byte CODE_14 = 14;
    public static final byte CODE_15 = 15;

    /**
     * These have the same values as CODE_1 and CODE_2, so create treats them the same way.
     */
    public static final byte CODE_1_ALT = 1;
    public static final byte CODE_2_ALT = 2;

    /**
     * @param algoCode selects the implementation; unknown codes raise error 3 through
     *                 {@link CodecException}. {@code strict} is not used.
     */
    public static final CipherBase create(byte algoCode, boolean strict)
            throws CodecException {

        // Ten codes (1 to 8, 13 and 14) build a BlockCipherEngine and five (9 to 12 and 15) build
        // an RsaCipher, each constructed with the code passed in. For example, code 13 gives a
        // BlockCipherEngine and code 0 reaches the default branch.
        switch (algoCode) {
            case CODE_1:
            case CODE_2:
            case CODE_3:
            case CODE_4:
            case CODE_5:
            case CODE_6:
            case CODE_7:
            case CODE_8:
            case CODE_13:
            case CODE_14:
                return new BlockCipherEngine(algoCode);

            case CODE_9:
            case CODE_10:
            case CODE_11:
            case CODE_12:
            case CODE_15:
                return new RsaCipher(algoCode);

            default:
                CodecException.throwError((short) 3);
                // This line is reached only if throwError returns; the return statement is still
                // needed so that this path ends the method.
                return null;
        }
    }

    public abstract void transformBlock(KeyStream session, byte encrypt,
                                        byte[] data, short off, short len)
            throws CodecException;

    public abstract short encryptData(byte[] plaintext, short inOff, short inLen,
                                      byte[] ciphertext, short outOff)
            throws CodecException;

    public abstract short decryptData(byte[] ciphertext, short inOff, short inLen,
                                      byte[] plaintext, short outOff)
            throws CodecException;

    public abstract void initialize(KeyStream key, byte decryptMode)
            throws CodecException;

    public abstract byte getCode();
}
