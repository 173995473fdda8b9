package app.ble.scan;

/**
 * Declares the members its callers use and decodes nothing.
 */
public abstract class CodePointMapper {

    public static CodePointMapper mapperFor(int codePoint) {
        // Always throws, whatever the code point, so no mapper can be obtained from here.
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public abstract int getCapacity();

    public abstract boolean isSupplementary(int code);

    public abstract int toIndex(int code);

    public abstract int toCodePoint(int index);
}
