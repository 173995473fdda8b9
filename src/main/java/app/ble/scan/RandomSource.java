package app.ble.scan;

/**
 * Source of random bytes that can be seeded by the caller.
 */

public abstract class RandomSource {

    /**
     * adds a seed to the PRNG
     *
     * @param buf    the buffer from which to read the seed
     * @param offset the offset of the seed in the buffer
     * @param len    the length of the seed
     */
    public abstract void addSeed(byte[] buf, short offset, short len);

    /**
     * fills a buffer with random data
     *
     * @param arr    the buffer to fill with random data
     * @param offset the offset at which to start in the buffer
     * @param len    the amount of data to fill into the buffer
     */
    public abstract void fillRandom(byte[] arr, short offset, short len)
            throws ApduException;

    /**
     * type identifier of {@link DigestRandom}
     */
    public final static byte TYPE_DEFAULT = 1;

    /**
     * type identifier of {@link SecureRandomSource}
     */
    public final static byte TYPE_SECURE = 2;

    /**
     * creates a new {@link RandomSource} instance
     * 
     * @param type
     *            the type of {@link RandomSource} instance
     * @return the generated instance
     * @throws ApduException
     *             if the type is not supported
     */
    public final static RandomSource create(byte type) throws ApduException {
        // An unknown type is reported with error code 3 instead of returning an instance.
        RandomSource retval = null;
        switch (type) {
            // TYPE_DEFAULT and TYPE_SECURE select the digest-based and SecureRandom-based sources.
            case TYPE_DEFAULT:
                retval = new DigestRandom();
                break;
            case TYPE_SECURE:
                retval = new SecureRandomSource();
                break;
            default:
                ApduException.throwError((short) 3);
        }
        return retval;
    }

}
