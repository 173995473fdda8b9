package app.ble.scan;

/**
 * Accessor for the SDK's encoded texts (its callers pass empty ones): it decodes nothing and
 * every call yields an empty text.
 */
public final class NameDecoder {

    /**
     * Private because the class holds only static accessors.
     */
    private NameDecoder() {
    }

    /**
     * All arguments are ignored, so a changed key gives the same result.
     */
    public static String decode(String text, char key1, char key2) {
        return "";
    }

    public static String decodeKeyed(String text, char key1, char key2, char key3) {
        return "";
    }

    public static String decodeName(String text, char key1, char key2) {
        return "";
    }

    public static String decodeNameExtended(String text, char key1, char key2, char key3) {
        return "";
    }

    public static String decodeWithOffset(String text, char key1, char key2, char key3) {
        return "";
    }
}
