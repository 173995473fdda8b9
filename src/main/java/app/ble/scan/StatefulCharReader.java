/*
 * Walks a string one UTF-16 char at a time like a plain cursor reader, while nextChar and hasMore
 * also test shared static counters. With offset 1 and modulus 2, s * (s + 1) % 2 is 0 for every s,
 * and stateFlag starts at 0, so with the starting values none of the checks fire. For example, 98
 * * 99 = 9702, which is even.
 */
package app.ble.scan;

public final class StatefulCharReader {
    public static final int LOW_SURROGATE_MIN = 56320;
    public static final int NON_SURROGATE_MIN = 57344;
    public static final int HIGH_SURROGATE_MIN = 55296;
    public static final int LOW_SURROGATE_BASE = 56320;
    public static int modulus = 2;
    public final int length;
    public static int stateSeed = 98;
    public static int stateFlag;
    public final String text;
    private int position;
    public static int offset = 1;

    public StatefulCharReader(String text) {
        this.text = text;
        this.length = text.length();
    }

    public int nextChar() {
        char c = this.text.charAt(this.position);
        // The state counters are updated as a side effect only; they never change the result.
        if ((offset + stateSeed) * stateSeed % modulus != stateFlag) {
            stateSeed = 96;
            stateFlag = getFixedKey();
        }
        ++this.position;
        if ((offset + stateSeed) * stateSeed % modulus != stateFlag) {
            stateSeed = 10;
            stateFlag = getFixedKey();
        }
        return c & 65535;
    }

    public boolean hasMore() {
        if (stateSeed * (offset + stateSeed) % modulus != 0) {
            stateSeed = 63;
            stateFlag = 86;
        }
        // Once position equals length, the charAt in nextChar would throw, so this result must be
        // checked before each read.
        boolean bl = this.position < this.length;
        if ((offset + stateSeed) * stateSeed % modulus != stateFlag) {
            stateSeed = getFixedKey();
            stateFlag = getFixedKey();
        }
        return bl;
    }

    public static int getFixedKey() {
        return 2;
    }
}
