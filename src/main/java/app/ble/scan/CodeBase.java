package app.ble.scan;

/**
 * Part of the hidden-string machinery (project rule on hidden strings): declares what its callers
 * use and decodes nothing.
 */
public abstract class CodeBase {

    public abstract int encodeCode(int codePoint);

    public abstract int decodeCode(int code);

    public abstract boolean isValidCode(int code);

    public abstract int getMaxCode();
}
