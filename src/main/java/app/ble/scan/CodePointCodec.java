package app.ble.scan;

/**
 * Declares the members its callers use and decodes nothing.
 */
public abstract class CodePointCodec {

    /**
     * Abstract only; what happens on an invalid code point is left to the subclass.
     */
    public abstract int encodeCodePoint(int codePoint);

    public abstract int decodeCodePoint(int compacted);

    public abstract boolean isValidCodePoint(int codePoint);

    public abstract int getCodeRange();
}
