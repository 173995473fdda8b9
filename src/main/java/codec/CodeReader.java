package codec;

/** Reads a text code point by code point. */
public class CodeReader {

    private final String text;
    private int index;

    public CodeReader(String text) {
        this.text = text;
    }

    public boolean hasMore() {
        return index < text.length();
    }

    /**
     * Call only while hasMore is true; past the end, codePointAt throws.
     */
    public int nextChar() {
        int codePoint = text.codePointAt(index);
        // A character outside the BMP takes two chars, so index moves by two.
        index += Character.charCount(codePoint);
        return codePoint;
    }
}
