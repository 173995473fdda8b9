package codec;

/**
 * Declares the members its callers use and decodes nothing.
 */
public abstract class CodePointCodec {

    /**
     * Subclasses supply both directions of the mapping and its valid range.
     */
    public abstract int encodeCode(int codePoint);

    public abstract int decodeCode(int code);

    public abstract boolean isValidCode(int code);

    public abstract int getMaxCode();
}
