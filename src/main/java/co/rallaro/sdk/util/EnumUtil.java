/*
 * Converts between an EnumSet and an int bitmask in which bit n stands for the constant with
 * ordinal n. The two methods are inverses for enums with fewer than 32 constants.
 */
package co.rallaro.sdk.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EnumSet;

import timber.log.Timber;

public class EnumUtil {


  public static<T extends Enum<T>> int toBitSet(EnumSet<T> set) {
    int value = 0;
    for (T elem : set) {
      // For example, {A(ordinal 0), C(ordinal 2)} gives 0b101, which is 5. Java masks shift counts
      // to five bits, so ordinals 32 and above would wrap onto lower bits.
      value = value | 1 << elem.ordinal();
    }

    return value;
  }

  public static<T extends Enum<T>> EnumSet<T> fromBitSet(int value, Class<T> enumType) {
    EnumSet<T> enumSet = EnumSet.noneOf(enumType);

    try {
      // The constants are fetched reflectively. If reflection fails, the error is logged and an
      // empty set is returned.
      Method getEnumConstants = enumType.getMethod("values");
      T[] enums = (T[]) getEnumConstants.invoke(null);
      while (value != 0) {
        int bit = Integer.numberOfTrailingZeros(value);
        // Every set bit must be a valid ordinal of enumType, or this index throws.
        enumSet.add(enums[bit]);
        // Clears the lowest set bit, so the loop runs once per set bit. For example, 5 adds
        // ordinal 0 and then ordinal 2.
        value = value ^ (1 << bit);
      }
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      Timber.e(new Exception(e));
    }

    return enumSet;
  }
}
