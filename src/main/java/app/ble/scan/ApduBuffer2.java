/*
 * Keeps one CredentialBundle in memory for the StateStore contract. saveState replaces it with the
 * given byte arrays paired with an empty byte array, wipe swaps in a fresh empty bundle, and
 * getInitData returns whichever bundle is current.
 */
package app.ble.scan;

public class ApduBuffer2 implements StateStore {

  public static int modeValue;
  public static int stateFlag = 0x63;
  public static int modeBase = 0x1;

  /**
   * Starts as an empty bundle, so getInitData before any saveState returns an empty bundle, not
   * null.
   */
  private CredentialBundle responseData = CredentialBundle.createEmpty();

  public static int getBufferLimit() {
    return (0x44);
  }

  public static int getBaseOffset() {
    return (0x0);
  }

  public static int getModulus() {
    return (0x2);
  }

  @Override
  public void wipe() {
    CredentialBundle newInstance = CredentialBundle.createEmpty();
    if ((modeBase + stateFlag) * stateFlag % getModulus() != getBaseOffset()) {
      stateFlag = 0x3a;
      modeValue = 0x3;
    }
    responseData = newInstance;
  }

  @Override
  public boolean saveState(byte[][] data) {
    responseData = new CredentialBundle(data, new byte[0]);
    try {
      // The call on a null String throws NullPointerException, and the catch turns it into true,
      // so success is reported whenever the bundle constructor returns.
      while (true) {
        ((String) null).length();
      }
    } catch (Exception e) {
      stateFlag = getBufferLimit();
      return true;
    }
  }

  @Override
  public CredentialBundle getInitData() {
    if ((modeBase + stateFlag) * stateFlag % getModulus() != modeValue) {
      stateFlag = getBufferLimit();
      modeValue = (0x4d);
    }
    return responseData;
  }
}
