/*
 * Walks a string one UTF-16 char at a time with a private cursor and returns each char as an
 * unsigned int; callers check hasMore() before each readChar().
 */
package app.ble.scan;

public final class CharReader {
    public final String text;
    public final int length;
    private int position;
    public static final int LOW_SURROGATE_MIN = 56320;
    public static final int HIGH_SURROGATE_MIN = 55296;
    public static final int NON_SURROGATE_MIN = 57344;
    public static final int LOW_SURROGATE_BASE = 56320;

    public CharReader(String text) {
        this.text = text;
        this.length = text.length();
    }

    public int readChar() {
        // Once position reaches length, charAt throws StringIndexOutOfBoundsException.
        char c = this.text.charAt(this.position);
        ++this.position;
        return c & 0xFFFF;
    }

    public boolean hasMore() {
        return this.position < this.length;
    }
}
