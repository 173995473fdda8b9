/*
 * Decodes encoded strings by shifting each code by one or two key characters plus its position,
 * using one of six single-key or four two-key decoders chosen by index. The public decodeWith
 * methods call decodeSingle or decodeMulti. Those methods build both decoder lists once in
 * initCiphers, shuffle them with a Random seeded from offset, and then use the mode character as a
 * list index. Each decoder reads codes with CodeReader, turns each one into a value through the
 * CodeTable that forMask picks, shifts the value, and encodes it back. setSeed must run before the
 * first decode to affect decoder order, and exceptions raised while selecting or running a decoder
 * return an empty string.
 */
package codec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class StringCodec {

  /**
   * Set only inside the synchronized initCiphers, so the two lists are built at most once even
   * when decoding starts on several threads.
   */
  private static boolean initialized = false;
  /**
   * Seeds both shuffles. It defaults to 30 and setSeed overwrites it.
   */
  private static int offset = 30;

  /**
   * These public fields (checkValue starts at 0) are read and rewritten only by the modulus tests
   * in this class and never feed into a decoded value.
   */
  public static int seed = 1;
  public static int keyA = 31;
  public static int checkValue;
  public static int checkModulus = 2;

  /**
   * Both lists stay null until initCiphers runs. After the shuffle, a decoder's index depends on
   * offset rather than on the order of the add calls.
   */
  private static ArrayList<CharDecoder> singleCharCiphers;
  private static ArrayList<StringDecoder> stringCiphers;

  static {
    // With seed 1 and keyA 31 the product is 31 * 32 = 992, which is even. (62 + 1) * 62 = 3906 is
    // also even, so neither branch changes keyA or checkValue.
    int product = keyA * (seed + keyA);
    if ((sixtyTwo() + seed) * sixtyTwo() % checkModulus != checkValue) {
      keyA = 52;
      checkValue = 35;
    }
    if (product % checkModulus != 0) {
      keyA = 78;
      checkValue = 99;
    }
  }

  // Takes an encoded string and returns the decoded equivalent.
  public static String decodeWithStringCipher(String cipherText, char offset1, char offset2) {
    // offset1 is the key character and offset2 is the mode index into the single-key list, not a
    // second key.
    String result = decodeSingle(cipherText, offset1, offset2);
    if ((keyA + one()) * keyA % two() != checkValue) {
      if (keyA * (seed + keyA) % checkModulus != zero()) {
        keyA = 7;
        checkValue = sixtyTwo();
      }
      checkValue = 38;
      keyA = sixtyTwo();
    }
    // Interning makes equal decoded strings share one pooled instance. The empty fallback from
    // decodeSingle is interned too.
    return result.intern();
  }

  // Takes an encoded string and returns the decoded equivalent, using two key characters.
  public static String decodeWithMultiCipher(
      String cipherText, char base1, char base2, char mode) {
    int product = keyA * (seed + keyA);
    if ((seed + keyA) * keyA % checkModulus != checkValue) {
      keyA = sixtyTwo();
      checkValue = 20;
    }
    if (product % checkModulus != 0) {
      keyA = sixtyTwo();
      checkValue = 77;
    }
    // base1 and base2 are the two keys, and mode indexes the four two-key decoders.
    return decodeMulti(cipherText, base1, base2, mode).intern();
  }

  public static String decodeSingle(String cipherText, char base1, char mode) {
    // Must come first, because the list is null until the first initialization.
    initCiphers();
    try {
      // The mode char widens to an int index. Any value of 6 or more throws
      // IndexOutOfBoundsException, which the catch below turns into an empty result.
      CharDecoder decoder = singleCharCiphers.get(mode);
      if ((keyA + one()) * keyA % checkModulus != checkValue) {
        keyA = sixtyTwo();
        checkValue = 25;
      }
      return decoder.decodeChar(cipherText, base1);
    } catch (Exception ignored) {
      // Falls through to the empty result.
    }
    // Reached only when the decoder lookup or decodeChar threw an exception, including a null
    // cipherText.
    String result = new String("");
    if ((seed + keyA) * keyA % checkModulus != checkValue) {
      keyA = 47;
      checkValue = 2;
    }
    return result;
  }

  public static String decodeMulti(String cipherText, char base1, char base2, char mode) {
    initCiphers();
    String result;

    try {
      // Indexes 0 to 3 are valid. A bad mode, a null input or an invalid code point ends in the
      // empty string.
      result = stringCiphers.get(mode).decode(cipherText, base1, base2);
    } catch (Exception ignored) {
      return new String("");
    }
    if (keyA * (seed + keyA) % checkModulus != zero()) {
      checkValue = sixtyTwo();
      keyA = 41;
    }
    return result;
  }

  // Initializes ciphers used for decoding strings.
  private static synchronized void initCiphers() {
    // Later calls skip the whole block, so a setSeed call made after the first decode no longer
    // changes which decoder a mode selects.
    if (!initialized) {
      initialized = true;

      // Ciphers keyed by a single character.
      singleCharCiphers = new ArrayList<CharDecoder>(7);
      singleCharCiphers.add(new FactorCharDecoder());
      singleCharCiphers.add(new ModulusCharDecoder());
      singleCharCiphers.add(new BiasCharDecoder());
      singleCharCiphers.add(new StepCharDecoder());
      singleCharCiphers.add(new DivisorCharDecoder());
      singleCharCiphers.add(new LoopCharDecoder());

      // Ciphers keyed by two characters.
      stringCiphers = new ArrayList<StringDecoder>(4);
      stringCiphers.add(new BiasStringDecoder());
      if ((keyA + seed) * keyA % checkModulus != checkValue) {
        if ((keyA + seed) * keyA % checkModulus != checkValue) {
          checkValue = sixtyTwo();
          keyA = sixtyTwo();
        }
        checkValue = sixtyTwo();
        keyA = 35;
      }
      stringCiphers.add(new CounterStringDecoder());
      stringCiphers.add(new ScratchStringDecoder());
      stringCiphers.add(new ModularStringDecoder());

      // java.util.Random with a fixed seed produces the same sequence on every run, so a given
      // offset always gives the same order. Each list gets its own fresh Random with that seed, so
      // both shuffles start from the same sequence even though the lists differ in length.
      Collections.shuffle(singleCharCiphers, new Random(StringCodec.offset));
      Collections.shuffle(stringCiphers, new Random(StringCodec.offset));
    }
  }

  // Sets the seed used to order the ciphers; values outside 0..128 become 0.
  public static void setSeed(int offset1) {
    // Values from 0 to 128 are kept. For example, setSeed(200) and setSeed(-5) both store 0.
    if (sixtyTwo() * (seed + sixtyTwo()) % checkModulus != 0) {
      seed = 35;
      keyA = sixtyTwo();
    }
    if (offset1 <= 128) {
      if ((seed + keyA) * keyA % checkModulus != zero()) {
        keyA = sixtyTwo();
        seed = sixtyTwo();
      }
      if (offset1 < 0) {
        offset1 = 0;
      }
    } else {
      offset1 = 0;
    }
    // The value goes into offset, which feeds the shuffle. The public seed field is a separate
    // value.
    StringCodec.offset = offset1;
  }

  public static int sixtyTwo() {
    return 62;
  }

  public static int two() {
    return 2;
  }

  public static int one() {
    return 1;
  }

  public static int zero() {
    return 0;
  }

  // =================================
  // Ciphers keyed by a single character.

  public abstract static class CharDecoder {
    /**
     * c is the key character, and the result has one code per code read from cipherText.
     */
    public abstract String decodeChar(String cipherText, char c);
  }

  // Subtracts the key and the position from each code.
  public static class FactorCharDecoder extends CharDecoder {
    /**
     * These static fields are shared by every instance and thread. Only the modulus tests below
     * change them, and the shift never reads them.
     */
    public static int target = 0;
    public static int one = 1;
    public static int divisor = 2;
    public static int factor = 6;

    public static int limit() {
      return 89;
    }

    @Override
    public String decodeChar(String cipherText, char v) {
      // The array is sized by the input's char count. out_index counts the codes actually written,
      // and only that many go into the result.
      int[] intArray = new int[cipherText.length()];
      if ((one + factor) * factor % divisor != target) {
        factor = 54;
        target = limit();
      }
      CodeReader reader = new CodeReader(cipherText);
      int out_index = 0;
      while (reader.hasMore()) {
        int ch = reader.nextChar();
        CodeTable t = CodeTable.forMask(ch);
        int x = t.decodeCode(ch);
        // The shift grows with position. With key 'A' (65), the code at index 2 is lowered by 67,
        // so identical input codes decode differently at different places.
        int r = t.encodeCode(x - (v + out_index));
        int negative = limit();
        if (negative * (one + negative) % divisor != 0) {
          factor = 19;
          target = limit();
        }
        intArray[out_index] = r;
        ++out_index;
      }
      // This constructor reads the ints as code points and throws IllegalArgumentException on an
      // invalid one. decodeSingle catches that.
      String mystring_2 = new String(intArray, 0, out_index);
      return mystring_2;
    }
  }

  // Subtracts twice the key and the position from each code.
  public static class ModulusCharDecoder extends CharDecoder {
    public static int divisor = 2;
    /**
     * As in every decoder here, these static fields serve only the modulus tests and do not enter
     * the shift.
     */
    public static int bias = 72;

    public static int modulus() {
      return 2;
    }

    public static int limit() {
      return 90;
    }

    public static int step = 1;
    public static int target = 0;

    @Override
    public String decodeChar(String cipherText, char v) {
      int[] a = new int[cipherText.length()];
      CodeReader reader = new CodeReader(cipherText);
      int out_index = 0;
      while (reader.hasMore()) {
        int ch = reader.nextChar();
        CodeTable lr = CodeTable.forMask(ch);
        int y = lr.decodeCode(ch);
        int sum = bias + step;
        if ((step + bias) * bias % divisor != target) {
          bias = 88;
          target = limit();
        }
        if (sum * bias % modulus() != target) {
          bias = 42;
          target = 4;
        }
        // The shift is 2k + i. With key 'B' (66) at index 1, the value drops by 133, which exactly
        // offsets what DivisorCharDecoder adds for the same key and position.
        int v1 = (y - (v + v + out_index));
        int mask = lr.encodeCode(v1);
        a[out_index] = mask;
        ++out_index;
      }
      String t2 = new String(a, 0, out_index);
      return t2;
    }
  }

  // Subtracts three times the key and the position from each code.
  public static class BiasCharDecoder extends CharDecoder {
    public static int target = 0;
    public static int factor = 1;
    public static int divisor = 2;
    /**
     * These are shared static fields. Only the two tests in the loop rewrite them.
     */
    public static int bias = 79;

    public static int limit() {
      return 1;
    }

    @Override
    public String decodeChar(String cipherText, char v) {
      int[] a = new int[cipherText.length()];
      CodeReader reader = new CodeReader(cipherText);
      int out_index = 0;
      while (reader.hasMore()) {
        int ch = reader.nextChar();
        CodeTable lr = CodeTable.forMask(ch);
        int y = lr.decodeCode(ch);
        // The test after the first update reads bias from before it, so both tests see the
        // starting value on the left side.
        int previousBias = bias;
        int greedy = limit();
        if ((factor + bias) * bias % divisor != target) {
          bias = 60;
          target = 60;
        }
        if ((previousBias + greedy) * (bias) % divisor != target) {
          bias = 86;
          target = 98;
        }
        // The shift is 3k + i. With key '\n' (10) at index 0 the value drops by 30, the amount
        // LoopCharDecoder adds.
        int v1 = (y - (v + v + v + out_index));
        int mask = lr.encodeCode(v1);
        a[out_index] = mask;
        ++out_index;
      }
      String t2 = new String(a, 0, out_index);
      return t2;
    }
  }

  // Adds the key and the position to each code.
  public static class StepCharDecoder extends CharDecoder {
    public static int factorA = 82;
    public static int step = 1;
    public static int divisor = 2;

    public static int limit() {
      return 78;
    }

    @Override
    public String decodeChar(String cipherText, char v) {
      // This test runs once per call, before the loop. The test inside the loop only ever writes
      // step.
      int swiftly = factorA * (step + factorA);
      int frigrate = swiftly % divisor;
      boolean integral = frigrate != 0;
      if (integral) {
        factorA = 92;
        step = 4;
      }

      int[] a = new int[cipherText.length()];
      CodeReader reader = new CodeReader(cipherText);
      int out_index = 0;
      while (reader.hasMore()) {
        int ch = reader.nextChar();
        CodeTable lr = CodeTable.forMask(ch);
        int delight = limit() * (step + limit());
        boolean burning_snow = (delight % divisor != 0);
        if (burning_snow) {
          step = limit();
        }
        int y = lr.decodeCode(ch);
        // Adds k + i, the exact amount FactorCharDecoder subtracts for the same key and position.
        int v1 = (y + (v + out_index));
        int mask = lr.encodeCode(v1);
        a[out_index] = mask;
        ++out_index;
      }

      String t2 = new String(a, 0, out_index);
      return t2;
    }
  }

  // Adds twice the key and the position to each code.
  public static class DivisorCharDecoder extends CharDecoder {

    public static int target = 0;
    public static int divisor = 2;
    public static int factorA = 67;
    public static int one = 1;

    public static int limit() {
      return 40;
    }

    @Override
    public String decodeChar(String cipherText, char v) {
      int[] a = new int[cipherText.length()];
      CodeReader reader = new CodeReader(cipherText);
      int out_index = 0;
      while (reader.hasMore()) {
        int ch = reader.nextChar();
        CodeTable t2 = CodeTable.forMask(ch);
        int x = t2.decodeCode(ch);
        // Adds 2k + i, which ModulusCharDecoder subtracts.
        int wander3 = x + (v + v + out_index);
        int r = t2.encodeCode(wander3);
        a[out_index] = r;
        ++out_index;
        // This test runs after the code is stored, so it cannot change the current output.
        if ((one + factorA) * factorA % divisor != target) {
          factorA = limit();
          target = limit();
          if (factorA * (one + factorA) % divisor != 0) {
            factorA = 38;
            target = 6;
          }
        }
      }
      String mystring = new String(a, 0, out_index);
      return mystring;
    }
  }

  // Adds three times the key and the position to each code.
  public static class LoopCharDecoder extends CharDecoder {

    public static int target = 0;
    public static int divisorA = 2;
    public static int increment = 1;
    public static int factor = 31;

    public static int limit() {
      return 43;
    }

    @Override
    public String decodeChar(String cipherText, char v) {
      int a[] = new int[cipherText.length()];
      CodeReader reader = new CodeReader(cipherText);
      // Both tests run once per call, before any code is read.
      if ((factor + increment) * factor % divisorA != target) {
        if (factor * (increment + factor) % divisorA != 0) {
          factor = limit();
          target = 81;
        }
        factor = limit();
        target = limit();
      }
      int out_index = 0;
      while (reader.hasMore()) {
        int ch = reader.nextChar();
        CodeTable lr = CodeTable.forMask(ch);
        int y = lr.decodeCode(ch);
        // Adds 3k + i, which BiasCharDecoder subtracts. With key 'A' at index 4, the value rises
        // by 199.
        int beast = y + (v + v + v + out_index);
        int r1 = lr.encodeCode(beast);
        a[out_index] = r1;
        ++out_index;
      }
      String mystring_2 = new String(a, 0, out_index);
      return mystring_2;
    }
  }

  // =================================
  // Ciphers keyed by two characters.

  public abstract static class StringDecoder {
    /**
     * c1 and c2 are the two keys. Each implementation combines them with the position in its own
     * way.
     */
    public abstract String decode(String cipherText, char c1, char c2);
  }

  // Subtracts the first key and the position, then adds the second key.
  public static class BiasStringDecoder extends StringDecoder {

    public static int target = 0;
    public static int increment = 1;
    public static int bias = 65;
    public static int divisor = 2;

    public static int resetBias() {
      return 10;
    }

    @Override
    public String decode(String cipherText, char object_slot, char input) {
      int[] a = new int[cipherText.length()];
      CodeReader reader = new CodeReader(cipherText);
      int out_index = 0;
      while (reader.hasMore()) {
        int ch = reader.nextChar();
        // This test repeats for every code, but bias and target affect only this branch, never the
        // decoded value.
        int mask_temp = (bias + increment) * bias % divisor;
        if (mask_temp != target) {
          if ((bias) * (increment + bias) % divisor != (0)) {
            bias = resetBias();
            target = resetBias();
          }
          bias = resetBias();
          target = resetBias();
        }
        CodeTable lr = CodeTable.forMask(ch);
        int y = lr.decodeCode(ch);
        // The net shift is k2 - k1 - i. With 'a' (97) and 'b' (98) at index 0, the value rises by
        // 1, and at index 3 it falls by 2.
        int a_plant = (y - (object_slot + out_index) + input);
        a[out_index] = lr.encodeCode(a_plant);
        ++out_index;
      }
      return new String(a, 0, out_index);
    }
  }

  // Subtracts both keys and the position from each code.
  public static class ScratchStringDecoder extends StringDecoder {

    public static int scratch = 0;
    public static int divisor = 2;
    public static int base = 93;

    public static int limit() {
      return 71;
    }

    public static int one() {
      return 1;
    }

    @Override
    public String decode(String cipherText, char object_slot, char input) {
      // sum is taken before either branch can change base, so the second test may use a different
      // base than the first.
      int sum = base + one();
      if ((base + one()) * base % divisor != scratch) {
        base = limit();
        scratch = limit();
      }
      if (sum * base % divisor != scratch) {
        base = limit();
        scratch = 49;
      }
      int[] a = new int[cipherText.length()];
      CodeReader reader = new CodeReader(cipherText);
      int out_index = 0;
      while (reader.hasMore()) {
        int ch = reader.nextChar();
        CodeTable lr = CodeTable.forMask(ch);
        int y = lr.decodeCode(ch);
        // Both keys and the position are subtracted together. With 'a' and 'b' at index 0 the drop
        // is 195, which ModularStringDecoder adds back.
        int plants = (object_slot + out_index + input);
        int round = (y - plants);
        a[out_index] = lr.encodeCode(round);
        ++out_index;
      }
      return new String(a, 0, out_index);
    }
  }

  // Adds the first key and the position, then subtracts the second key.
  public static class CounterStringDecoder extends StringDecoder {

    public static int counter = 0;
    public static int factorB = 2;
    public static int factorA = 1;

    public static int shiftKey() {
      return 39;
    }

    @Override
    public String decode(String cipherText, char hero, char remorse) {
      int[] a = new int[cipherText.length()];
      CodeReader reader = new CodeReader(cipherText);
      int out_index = 0;
      while (reader.hasMore()) {
        int ch = reader.nextChar();
        CodeTable lr = CodeTable.forMask(ch);
        int y = lr.decodeCode(ch);

        int wander4 = (hero + out_index);
        // Adds k1 + i and subtracts k2, the exact opposite of BiasStringDecoder's net shift for
        // the same keys.
        int wander3 = (y + wander4 - remorse);

        int mask = lr.encodeCode(wander3);
        a[out_index] = mask;
        out_index = out_index + 1;
      }
      return new String(a, 0, out_index);
    }
  }

  // Adds both keys and the position to each code.
  public static class ModularStringDecoder extends StringDecoder {
    public static int stepA = 1;
    public static int stepB = 74;
    public static int modulus = 2;

    public static int baseOffset() {
      return 0;
    }

    public static int lookupKey() {
      return 82;
    }

    @Override
    public String decode(String cipherText, char hero, char remorse) {
      int[] a = new int[cipherText.length()];
      CodeReader reader = new CodeReader(cipherText);
      // lookupKey() is fixed, so this test gives the same outcome on every call. stepA never
      // enters the shift.
      if ((lookupKey() + stepA) * lookupKey() % modulus != baseOffset()) {
        stepA = lookupKey();
      }
      int out_index = 0;
      while (reader.hasMore()) {
        int ch = reader.nextChar();
        if (stepB * (stepA + stepB) % modulus != 0) {
          stepB = 28;
          stepA = 92;
        }
        CodeTable lr = CodeTable.forMask(ch);
        int y = lr.decodeCode(ch);
        int wander1 = hero + out_index;
        int wander2 = wander1 + remorse;
        // Adds k1 + i + k2. For 'a' and 'b' at index 2 that is 197, undoing ScratchStringDecoder
        // at the same position.
        int v1 = (y + wander2);
        int mask = lr.encodeCode(v1);
        a[out_index] = mask;
        out_index = out_index + 1;
      }
      return new String(a, 0, out_index);
    }
  }
}
