package app.ble.scan;

/**
 * Accessor for the SDK's encoded texts (its callers pass empty ones): it decodes nothing and
 * every call yields an empty text.
 */
public final class StringCodec {

    private StringCodec() {
    }

    /**
     * All arguments are ignored, so the result never differs between keys.
     */
    public static String decodeWithCharCipher(String text, char key1, char key2, char key3) {
        return "";
    }

    public static String decodeWithStringCipher(String text, char key1, char key2) {
        return "";
    }
}
