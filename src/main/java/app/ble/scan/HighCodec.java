package app.ble.scan;

/**
 * Part of the hidden-string machinery (project rule on hidden strings): declares what its callers
 * use and decodes nothing.
 */
public class HighCodec extends CodecTable {

    @Override
    public int getMaxCode() {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    @Override
    public boolean isValidCode(int codePoint) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    @Override
    public int encodeCode(int codePoint) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    @Override
    public int decodeCode(int codePoint) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
