package codec;

/**
 * Declares the members its callers use and decodes nothing.
 */
public abstract class CodeTable {

    public static CodeTable forMask(int code) {
        // Always throws, so no table is ever returned for any code.
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public abstract int encodeCode(int codePoint);

    public abstract int decodeCode(int code);
}
