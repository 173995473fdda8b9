package app.ble.scan;

/**
 * Part of the hidden-string machinery (project rule on hidden strings): declares what its callers
 * use and decodes nothing.
 */
public abstract class CodePointCodec {

    public abstract int encodeCodePoint(int codePoint);

    public abstract int decodeCodePoint(int compacted);

    public abstract boolean isValidCodePoint(int codePoint);

    public abstract int getCodeRange();
}
