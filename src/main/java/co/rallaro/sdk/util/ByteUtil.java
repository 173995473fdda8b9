/*
 * Decodes raw byte arrays, such as device characteristic values, into text, a version string or a
 * little-endian integer. All multi-byte values are read least-significant byte first, through
 * unsignedByteToInt.
 */
package co.rallaro.sdk.util;

import timber.log.Timber;

public class ByteUtil {

  public static String getStringFromBytes(final byte[] bytes) {
    StringBuilder stringBuilder = new StringBuilder();

    for (byte b : bytes) {
      // The signed byte is cast directly, so bytes 0x80 to 0xFF become chars U+FF80 to U+FFFF.
      // trim then drops leading and trailing chars at or below space, including zero padding.
      stringBuilder.append((char) b);
    }

    return stringBuilder.toString().trim();
  }

  public static String parseVersion(byte[] bytes) {
    if (bytes == null || bytes.length != 8) {
      Timber.d("parseVersion bytes not available");
      return "";
    }

    // 8 bit version | 8 bit major | 16bit minor | 32bit build
    String version = unsignedByteToInt(bytes[0]) + ".";
    version += unsignedByteToInt(bytes[1]) + ".";

    // minor
    int minor = 0;
    minor += (unsignedByteToInt(bytes[3]) << 8);
    minor += unsignedByteToInt(bytes[2]);
    version += minor + ".";

    // build
    int build = 0;
    // If the top byte is 0x80 or more, the int overflows and the build prints as negative.
    build += (unsignedByteToInt(bytes[7]) << 24);
    build += (unsignedByteToInt(bytes[6]) << 16);
    build += (unsignedByteToInt(bytes[5]) << 8);
    build += unsignedByteToInt(bytes[4]);

    version += build;

    return version;
  }

  public static int getIntFromBytes(final byte[] bytes) {
    int byte2 = 0;
    // Input shorter than two bytes returns 0, even for a single byte. Bytes after index 3 are
    // ignored. For example, {0x34,0x12} gives 0x1234, which is 4660.
    if (bytes.length >= 2) {
      byte2 += (unsignedByteToInt(bytes[1]) << 8);
      byte2 += unsignedByteToInt(bytes[0]);
    }

    if (bytes.length > 2) {
      byte2 += (unsignedByteToInt(bytes[2]) << 16);
    }

    if (bytes.length > 3) {
      byte2 += (unsignedByteToInt(bytes[3]) << 24);
    }

    return byte2;
  }

  public static int unsignedByteToInt(byte b) {
    return b & 0xFF;
  }
}
