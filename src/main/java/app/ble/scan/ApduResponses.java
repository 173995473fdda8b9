package app.ble.scan;

import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.util.SeosConstants;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public final class ApduResponses
{
  private static final int RESPONSE_TEMPLATE_TAG     = 0x6F;
  private static final int DF_NAME_TAG               = 0x84;
  private static final byte[] APPLET_PREFIX =
          HexUtils.toBytes(StringCipher.decodeWithStringCipher
                  (
                          "tdefghinolmnovqsstuw",
                          '\u00b2',
                          '\u0003'
                  )
          );

  private ApduResponses()
  {
  }

  /**
   * Wraps the given data in a response template and appends the success status word.
   *
   * @param data the data to wrap
   * @return the wrapped response
   */
  public static ApduResult wrap(final byte[] data)
  {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(RESPONSE_TEMPLATE_TAG);
    out.write(data.length + 2);
    out.write(DF_NAME_TAG);
    out.write(data.length);
    out.write(data, 0, data.length);
    out.write(StatusWord.NO_ERROR.toBytes(), 0, 2);
    return new ApduResult(out.toByteArray());
  }

  public static boolean startsWithPrefix(byte[] selectResult)
  {
    return selectResult.length > APPLET_PREFIX.length && Arrays.equals(APPLET_PREFIX, Arrays.copyOf(selectResult, APPLET_PREFIX.length));
  }

  /**
   * Checks whether the given bytes equal the Seos applet AID or start with {@link #APPLET_PREFIX}.
   *
   * @param selectResult the bytes to check, not {@code null}
   * @return {@code true} if they equal the Seos applet AID or start with the applet prefix,
   * {@code false} otherwise
   */
  public static boolean matchesApplet(final byte[] selectResult)
  {
    return Arrays.equals(SeosConstants.getSeosAppletAid(), selectResult) || startsWithPrefix(selectResult);
  }
}
