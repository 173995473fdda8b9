package app.ble.scan;

/**
 * Declares the members its callers use and decodes nothing.
 */
public abstract class CodeBase {

    /**
     * Abstract only; what happens on an invalid code is left to the subclass.
     */
    public abstract int encodeCode(int codePoint);

    public abstract int decodeCode(int code);

    public abstract boolean isValidCode(int code);

    public abstract int getMaxCode();
}
