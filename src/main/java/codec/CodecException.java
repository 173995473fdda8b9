package codec;

/**
 * Exception carrying a 16-bit reason code.
 */
public class CodecException extends BaseCodecException {

    public CodecException(short reason) {
        super(reason);
    }

    /**
     * Always throws, so code after a call to it never runs.
     */
    public static void throwError(short reason) throws CodecException {
        throw new CodecException(reason);
    }
}
