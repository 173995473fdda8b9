package app.ble.scan;

/**
 * Hidden-string accessor: callers pass the SDK's hidden texts (empty in this tree). Nothing is
 * decoded here (project rule on hidden strings); every call yields an empty text.
 */
public final class CipherDecoder {

    private CipherDecoder() {
    }

    public static String decodeWithCharCipher(String text, char key1, char key2, char key3) {
        return "";
    }

    public static String decodeWithStringCipher(String text, char key1, char key2) {
        return "";
    }
}
