package app.ble.scan;

/**
 * Declares the members its callers use and decodes nothing.
 */
public class HighCodec extends CodecTable {

    /**
     * Every member throws, so any caller that reaches this table fails at once instead of getting
     * a wrong code.
     */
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
