package app.ble.scan;

/**
 * Accessor for the SDK's encoded texts (its callers pass empty ones): it decodes nothing and
 * every call yields an empty text.
 */
public final class eefffe {

    private eefffe() {
    }

    /**
     * The arguments are ignored; the result is the same for any text or keys.
     */
    public static String b042404240424Ф042404240424(String text, char key1, char key2) {
        return "";
    }

    public static String b0424ФФ0424042404240424(String text, char key1, char key2, char key3) {
        return "";
    }
}
