/*
 * Turns encoded strings back into text by shifting each code point by an amount built from one or
 * two char keys and the character's position. Two lists of strategy objects, six that take one key
 * and four that take two, are built on first use and then shuffled with a seeded Random. Because
 * the seed is fixed before building, the shuffled order, and so the meaning of each strategy
 * index, is the same on every run with the same seed. Each public method builds the lists if
 * needed, picks a strategy by index and returns an empty string on any failure.
 */
package app.ble.scan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MethodNameDecoder {
    public MethodNameDecoder() {
        super();
    }

    /**
     * The strategy index is a position in the shuffled list, not in the order the strategies are
     * added; an index of 6 or more throws inside the try and yields an empty string.
     */
    public static String decode(String input, char key, char strategyIndex) {
        MethodNameDecoder.initStrategies();
        try {
            return MethodNameDecoder.simpleStrategies.get(strategyIndex).decodeSimple(input, key);
        }
        catch (Exception e) {
            // Any exception ends up here, including a null input or an out-of-range index, so
            // callers never see an exception from decoding.
            return new String();
        }
    }

    /**
     * Values outside 0 to 128 are replaced by 0 rather than rejected. The seed only matters if set
     * before the first decode call, because the lists are built and shuffled once.
     */
    public static void setShuffleSeed(int seed) {
        int initialValue = 0;
        if(seed <= 128) {
            if(seed >= initialValue) {
                initialValue = seed;
            }
        }

        MethodNameDecoder.shuffleSeed = initialValue;
    }

    /**
     * Same lookup and failure handling as decode, but against the four two-key strategies, so
     * valid indexes are 0 to 3.
     */
    public static String decodeKeyed(String input, char key, char secondKey, char strategyIndex) {
        MethodNameDecoder.initStrategies();
        try {
            return MethodNameDecoder.keyedStrategies.get(strategyIndex).decodeKeyed(input, key, secondKey);
        }
        catch (Exception e) {
            return new String();
        }

    }

    /**
     * Interning returns the pooled instance of the decoded text, so equal results from repeated
     * calls are the same object.
     */
    public static String decodeInterned(String input, char key, char strategyIndex) {
        return MethodNameDecoder.decode(input, key, strategyIndex).intern();
    }

    /**
     * Synchronized so that two first calls cannot both build and shuffle the lists.
     */
    private static synchronized void initStrategies() {
        // The flag is true until the lists exist; it starts true in the static block and is set
        // false here, so this body runs once.
        if(MethodNameDecoder.initialized) {
            MethodNameDecoder.initialized = false;
            MethodNameDecoder.simpleStrategies = new ArrayList<>(7);
            MethodNameDecoder.keyedStrategies = new ArrayList<>(4);
            MethodNameDecoder.simpleStrategies.add(new MinusCharIndexStrategy());
            MethodNameDecoder.simpleStrategies.add(new MinusDoubleCharIndexStrategy());
            MethodNameDecoder.simpleStrategies.add(new MinusTripleCharIndexStrategy());
            MethodNameDecoder.simpleStrategies.add(new PlusCharIndexStrategy());
            MethodNameDecoder.simpleStrategies.add(new PlusDoubleCharIndexStrategy());
            MethodNameDecoder.simpleStrategies.add(new PlusTripleCharStrategy());
            MethodNameDecoder.keyedStrategies.add(new MinusIndexPlusKeyStrategy());
            MethodNameDecoder.keyedStrategies.add(new PlusIndexMinusKeyStrategy());
            MethodNameDecoder.keyedStrategies.add(new MinusIndexMinusKeyStrategy());
            MethodNameDecoder.keyedStrategies.add(new PlusIndexPlusKeyStrategy());
            // A new Random with the same seed gives the same sequence, so both shuffles are
            // deterministic for a given shuffleSeed.
            Collections.shuffle(MethodNameDecoder.simpleStrategies, new Random(MethodNameDecoder.shuffleSeed));
            Collections.shuffle(MethodNameDecoder.keyedStrategies, new Random(MethodNameDecoder.shuffleSeed));
        }
    }

    /**
     * Two-key counterpart of decodeInterned.
     */
    public static String decodeKeyedInterned(String input, char key, char secondKey, char strategyIndex) {
        return MethodNameDecoder.decodeKeyed(input, key, secondKey, strategyIndex).intern();
    }

    /**
     * Subtracts three times the key plus the position from each index.
     */
    public static class MinusTripleCharIndexStrategy extends SimpleStrategy {
        @Override
        public String decodeSimple(String input, char key) {
            // Sized by UTF-16 length, which is at least the number of code points read, so the
            // array never overflows; only the first i slots are used.
            int[] codePoints = new int[input.length()];
            CharReader reader = new CharReader(input);
            int i = 0;
            while(reader.hasMore()) {
                int codePoint = reader.readChar();
                CodePointMapper mapper = CodePointMapper.mapperFor(codePoint);
                // The char key is widened to int, so 3 * 65535 plus the position cannot overflow.
                // For example, with a supplementary code point 0x10009, key 1 and position 0, the
                // index 9 becomes 9 - 3 = 6 and the result is 0x10006.
                codePoints[i] = mapper.toCodePoint(mapper.toIndex(codePoint) - (key + key + key + i));
                ++i;
            }

            // Uses the count of code points read, not the array length, so unused trailing slots
            // from surrogate pairs are dropped.
            return new String(codePoints, 0, i);
        }
    }

    /**
     * Mirror of the triple subtracting strategy: adds three times the key plus the position.
     */
    public static class PlusTripleCharStrategy extends SimpleStrategy {
        @Override
        public String decodeSimple(String input, char key) {
            int[] codePoints = new int[input.length()];
            CharReader reader = new CharReader(input);
            int i = 0;
            while(reader.hasMore()) {
                int codePoint = reader.readChar();
                CodePointMapper mapper = CodePointMapper.mapperFor(codePoint);
                codePoints[i] = mapper.toCodePoint(mapper.toIndex(codePoint) + (key + key + key + i));
                ++i;
            }

            return new String(codePoints, 0, i);
        }
    }

    /**
     * Adds twice the key plus the position to each index.
     */
    public static class PlusDoubleCharIndexStrategy extends SimpleStrategy {
        @Override
        public String decodeSimple(String input, char key) {
            int[] codePoints = new int[input.length()];
            CharReader reader = new CharReader(input);
            int i = 0;
            while(reader.hasMore()) {
                int codePoint = reader.readChar();
                CodePointMapper mapper = CodePointMapper.mapperFor(codePoint);
                codePoints[i] = mapper.toCodePoint(mapper.toIndex(codePoint) + (key + key + i));
                ++i;
            }

            return new String(codePoints, 0, i);
        }
    }

    /**
     * Subtracts twice the key plus the position from each index.
     */
    public static class MinusDoubleCharIndexStrategy extends SimpleStrategy {
        @Override
        public String decodeSimple(String input, char key) {
            int[] codePoints = new int[input.length()];
            CharReader reader = new CharReader(input);
            int i = 0;
            while(reader.hasMore()) {
                int codePoint = reader.readChar();
                CodePointMapper mapper = CodePointMapper.mapperFor(codePoint);
                codePoints[i] = mapper.toCodePoint(mapper.toIndex(codePoint) - (key + key + i));
                ++i;
            }

            return new String(codePoints, 0, i);
        }
    }

    /**
     * Adds the key plus the position to each index.
     */
    public static class PlusCharIndexStrategy extends SimpleStrategy {
        @Override
        public String decodeSimple(String input, char key) {
            int[] codePoints = new int[input.length()];
            CharReader reader = new CharReader(input);
            int i = 0;
            while(reader.hasMore()) {
                int codePoint = reader.readChar();
                CodePointMapper mapper = CodePointMapper.mapperFor(codePoint);
                codePoints[i] = mapper.toCodePoint(mapper.toIndex(codePoint) + (key + i));
                ++i;
            }

            return new String(codePoints, 0, i);
        }
    }

    /**
     * Subtracts the key plus the position from each index; with key 2, the character at position 3
     * is moved back by 5.
     */
    public static class MinusCharIndexStrategy extends SimpleStrategy {
        @Override
        public String decodeSimple(String input, char key) {
            int[] codePoints = new int[input.length()];
            CharReader reader = new CharReader(input);
            int i = 0;
            while(reader.hasMore()) {
                int codePoint = reader.readChar();
                CodePointMapper mapper = CodePointMapper.mapperFor(codePoint);
                codePoints[i] = mapper.toCodePoint(mapper.toIndex(codePoint) - (key + i));
                ++i;
            }

            return new String(codePoints, 0, i);
        }
    }

    /**
     * Base type for the one-key strategies held in simpleStrategies.
     */
    public static abstract class SimpleStrategy {
        public abstract String decodeSimple(String input, char key);
    }

    /**
     * Adds the first key, the position and the second key to each index.
     */
    public static class PlusIndexPlusKeyStrategy extends KeyedStrategy {
        @Override
        public String decodeKeyed(String input, char key, char secondKey) {
            int[] codePoints = new int[input.length()];
            CharReader reader = new CharReader(input);
            int i = 0;
            while(reader.hasMore()) {
                int codePoint = reader.readChar();
                CodePointMapper mapper = CodePointMapper.mapperFor(codePoint);
                // Wrapping of a result that leaves the mapper's range is left to toCodePoint of
                // the mapper chosen for the original code point.
                codePoints[i] = mapper.toCodePoint(mapper.toIndex(codePoint) + (key + i) + secondKey);
                ++i;
            }

            return new String(codePoints, 0, i);
        }
    }

    /**
     * Subtracts the first key, the position and the second key from each index.
     */
    public static class MinusIndexMinusKeyStrategy extends KeyedStrategy {
        @Override
        public String decodeKeyed(String input, char key, char secondKey) {
            int[] codePoints = new int[input.length()];
            CharReader reader = new CharReader(input);
            int i = 0;
            while(reader.hasMore()) {
                int codePoint = reader.readChar();
                CodePointMapper mapper = CodePointMapper.mapperFor(codePoint);
                codePoints[i] = mapper.toCodePoint(mapper.toIndex(codePoint) - (key + i) - secondKey);
                ++i;
            }

            return new String(codePoints, 0, i);
        }
    }

    /**
     * Adds the first key plus the position, then subtracts the second key.
     */
    public static class PlusIndexMinusKeyStrategy extends KeyedStrategy {
        @Override
        public String decodeKeyed(String input, char key, char secondKey) {
            int[] codePoints = new int[input.length()];
            CharReader reader = new CharReader(input);
            int i = 0;
            while(reader.hasMore()) {
                int codePoint = reader.readChar();
                CodePointMapper mapper = CodePointMapper.mapperFor(codePoint);
                codePoints[i] = mapper.toCodePoint(mapper.toIndex(codePoint) + (key + i) - secondKey);
                ++i;
            }

            return new String(codePoints, 0, i);
        }
    }

    /**
     * Subtracts the first key plus the position, then adds the second key.
     */
    public static class MinusIndexPlusKeyStrategy extends KeyedStrategy {
        @Override
        public String decodeKeyed(String input, char key, char secondKey) {
            int[] codePoints = new int[input.length()];
            CharReader reader = new CharReader(input);
            int i = 0;
            while(reader.hasMore()) {
                int codePoint = reader.readChar();
                CodePointMapper mapper = CodePointMapper.mapperFor(codePoint);
                codePoints[i] = mapper.toCodePoint(mapper.toIndex(codePoint) - (key + i) + secondKey);
                ++i;
            }

            return new String(codePoints, 0, i);
        }
    }

    /**
     * Base type for the two-key strategies held in keyedStrategies.
     */
    public static abstract class KeyedStrategy {
        public abstract String decodeKeyed(String input, char key, char secondKey);
    }

    /**
     * Null until initStrategies first runs; afterwards holds six entries in shuffled order.
     */
    private static ArrayList<SimpleStrategy> simpleStrategies;
    private static ArrayList<KeyedStrategy> keyedStrategies;
    /**
     * Read only while the lists are built, so later changes do not reorder them.
     */
    private static int shuffleSeed;
    /**
     * True means the lists still need to be built.
     */
    private static boolean initialized;

    static {
        // Default seed used when setShuffleSeed is never called before the first decode.
        MethodNameDecoder.shuffleSeed = 30;
        MethodNameDecoder.initialized = true;
    }
}
