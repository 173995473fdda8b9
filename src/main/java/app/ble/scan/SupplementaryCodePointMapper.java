/*
 * Maps code points in 0x10000 to 0x10FFFF to indexes from 0 and back, wrapping indexes that fall
 * outside the range.
 */
package app.ble.scan;

public final class SupplementaryCodePointMapper extends CodePointMapper {
    private static final int supplementaryOffset = 0x10000;
    /**
     * 0x100000 is the number of code points from 0x10000 to 0x10FFFF.
     */
    private static final int compactSize = 0x100000;
    private static final int codePointLimit = 0x110000;

    @Override
    public int getCapacity() {
        return compactSize;
    }

    @Override
    public boolean isSupplementary(int code) {
        // True for 0x10000 up to 0x10FFFF and false for anything below or above.
        return code < supplementaryOffset ? false : code < codePointLimit;
    }

    @Override
    public int toIndex(int code) {
        // Only checked when assertions are enabled; otherwise a smaller code gives a negative
        // index.
        assert code >= supplementaryOffset :
                "A pre-compacted codepoint should be greater than 65536";
        return code - supplementaryOffset;
    }

    @Override
    public int toCodePoint(int index) {
        // Wrap the index into the supplementary code point range
        int mod = index % compactSize;
        // For example, index -1 gives -1 here, then 0xFFFFF, then code point 0x10FFFF; index
        // 0x100000 wraps to 0x10000.
        if (mod < 0) {
            // Keep the result non-negative for negative indexes
            mod += compactSize;
        }
        return mod + supplementaryOffset;
    }
}
