package codec;

import app.ble.scan.Crc16Checksum;

/**
 * Base of the coders created by {@link #create(byte, boolean)}.
 */
public abstract class Coder {

    /** Mode handled by {@link Crc16Checksum}. */
    public static final byte DIRECT_MODE = 1;

    /** Mode handled by {@link BufferedCoder}. */
    public static final byte BUFFERED_MODE = 2;

    /**
     * Creates the coder for {@link #DIRECT_MODE} or {@link #BUFFERED_MODE}. When {@code strict} is
     * set, and for any other mode, error 3 is raised through {@link CodecException}.
     */
    public static final Coder create(byte requestedMode, boolean strict)
            throws CodecException {

        // Strict mode always fails before the mode is looked at, so no coder is ever returned when
        // strict is set.
        if (strict) {
            CodecException.throwError((short) 3);
        }

        Coder result;
        result = null;

        // Only modes 1 and 2 yield a coder; any other value raises error 3, so result is never
        // returned as null.
        if (requestedMode != DIRECT_MODE) {
            if (requestedMode == BUFFERED_MODE) {
                result = new BufferedCoder();
            } else {
                CodecException.throwError((short) 3);
            }
        } else {
            result = new Crc16Checksum();
        }

        return result;
    }

    public abstract void processBlock(byte[] data, short offset, short length);

    public abstract byte getModeId();

    /**
     * Only finish declares CodecException; processBlock, transform and getModeId declare none.
     */
    public abstract void finish(byte[] data, short offset, short length)
            throws CodecException;

    public abstract short transform(byte[] input, short inputOffset, short inputLength,
                                    byte[] output, short outputOffset);
}
