/*
 * Splits a command APDU into header-plus-data bytes and an optional trailing Le byte, then serves
 * header bytes, the Lc value, the data field and Le through the Aid methods.
 */
package app.ble.scan;

import java.util.Arrays;

public class ApduRequest implements Aid {

  private byte[] raw;
  private byte   le = 0;

  public ApduRequest(byte[] apdu) {
    if (apdu.length == 5) {
      raw = Arrays.copyOf(apdu, apdu.length-1);
      le = apdu[apdu.length-1];
    } else {
      // With Lc = 2 at index 4, header, Lc and data fill seven bytes, so an eighth byte is taken
      // as Le.
      if (apdu.length > 4 && apdu.length > (apdu[4] & 0x000000FF) + 5)
      {
        raw = Arrays.copyOf(apdu, apdu.length-1);
        le = apdu[apdu.length-1];
      }
      else {
        raw = Arrays.copyOf(apdu, apdu.length);
      }
    }
  }

  @Override
  public byte[] getBytes() {
    return Arrays.copyOfRange(raw, Math.min(5, raw.length), raw.length);
  }

  @Override
  public byte getThirdByte() {
    return raw[2];
  }

  @Override
  public int getIntValue() {
    if(raw.length <= 4) {
      return 0;
    }
    return raw[4] & 0xff;
  }

  @Override
  public byte getFirstByte() {
    return raw[0];
  }

  @Override
  public short getShortValue() {
    // le is a signed byte, so 0x80 comes back as -128.
    return le;
  }

  @Override
  public byte getFourthByte() {
    return raw[3];
  }

  @Override
  public byte getSecondByte() {
    return raw[1];
  }
}
