package co.rallaro.sdk.util;

/**
 * Lower-case hexadecimal encoding of byte arrays, two characters per byte, and its reverse.
 */
public class Hex {

  /**
   * Encoding emits lower case only; decodeHex accepts either case through Character.digit.
   */
  private static final char[] DIGITS = "0123456789abcdef".toCharArray();

  public static char[] encodeHex(byte[] data) {
    return encodeHex(data, 0, data.length);
  }

  /**
   * There is no bounds check of its own: offset plus length past the array throws
   * ArrayIndexOutOfBoundsException. Example: {0x0A, (byte) 0xFF} gives "0aff".
   */
  public static char[] encodeHex(byte[] data, int offset, int length) {
    char[] out = new char[length * 2];
    for (int i = 0; i < length; i++) {
      int b = data[offset + i] & 0xFF;
      out[i * 2] = DIGITS[b >>> 4];
      out[i * 2 + 1] = DIGITS[b & 0x0F];
    }
    return out;
  }

  /**
   * @throws IllegalArgumentException on an odd length or a character that is not a hex digit
   */
  public static byte[] decodeHex(char[] data) {
    if ((data.length & 1) != 0) {
      throw new IllegalArgumentException("Odd number of hex characters: " + data.length);
    }
    byte[] out = new byte[data.length / 2];
    for (int i = 0; i < out.length; i++) {
      // Each pair forms one byte, e.g. "a5" gives 0xA5; the index in an error is the character
      // position.
      out[i] = (byte) ((digit(data[i * 2], i * 2) << 4) | digit(data[i * 2 + 1], i * 2 + 1));
    }
    return out;
  }

  private static int digit(char c, int index) {
    int d = Character.digit(c, 16);
    if (d == -1) {
      throw new IllegalArgumentException("Illegal hex character " + c + " at index " + index);
    }
    return d;
  }
}
