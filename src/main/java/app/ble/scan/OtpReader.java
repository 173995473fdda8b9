/*
 * Reads one-time-password data from a mobile key's application, opening a fresh session for each
 * read. Each public method selects the application by the key identifier's OID with privacy
 * disabled on key 0, then opens a session through the injected factory. It runs one get-object
 * command and checks the result. A failed command, or a result with no response data, raises an
 * exception; otherwise the response is cast to the expected type. The session is closed in a
 * finally block whether or not the read succeeds, so callers need no cleanup and no particular
 * call order.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.DisabledPrivacyKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.OtpCounter;
import com.assaabloy.seos.access.domain.OtpValue;

public class OtpReader {

   /**
    * Opens a new session on every call; no session is kept between reads.
    */
   private final SessionFactory sessionOpener;
   private final MobileKey mobileKey;

   public OtpReader(SessionFactory sessionOpener, MobileKey mobileKey) {
      this.sessionOpener = sessionOpener;
      this.mobileKey = mobileKey;
   }

   public String readOtpValue() throws SessionException {
      // Starts as null so the finally block closes only a session that was actually opened; if
      // establishSession throws, there is nothing to close.
      Session session = null;
      try {
         SessionParameters.Builder builder = new SessionParameters.Builder()
            .setSelection(Select.extendedSelectAdf(mobileKey.getIdentifier().oid()))
            .setPrivacyKeyset(new DisabledPrivacyKeyset(KeyNumber.KEY_0));
         session = sessionOpener.establishSession(builder.build());
         CommandResult commandResult = session.execute(Commands.getSeosObject(SeosObjects.OTP_VALUE));
         CommandResultChecker.throwIfFailed(commandResult, StringDecoder.decodeWithStringCipher("", 'r', (char) 4));
         // A successful status can still carry no data, and this check stops the cast below from
         // seeing a missing object.
         if (!commandResult.hasResponseData()) {
            throw new SecureElementException(
               new StringBuilder(StringDecoder.decodeWithCharCipher("", '\u0090', '0', (char) 3)).append(mobileKey).toString());
         }
         // Assumes the OTP_VALUE response is an OtpValue; any other type throws
         // ClassCastException, and the session is still closed.
         return ((OtpValue) commandResult.responseData()).formatted();
      } finally {
         if (session != null) {
            session.close();
         }
      }
   }

   /**
    * Same flow as readOtpValue, but it requests the counter object and returns its numeric
    * counter.
    */
   public long readOtpCounter() throws SessionException {
      Session session = null;
      try {
         SessionParameters.Builder builder = new SessionParameters.Builder()
            .setSelection(Select.extendedSelectAdf(mobileKey.getIdentifier().oid()))
            .setPrivacyKeyset(new DisabledPrivacyKeyset(KeyNumber.KEY_0));
         session = sessionOpener.establishSession(builder.build());
         CommandResult commandResult = session.execute(Commands.getSeosObject(SeosObjects.OTP_COUNTER_VALUE));
         CommandResultChecker.throwIfFailed(commandResult, StringDecoder.decodeWithStringCipher("", '¡', (char) 3));
         if (!commandResult.hasResponseData()) {
            throw new SecureElementException(
               new StringBuilder(StringDecoder.decodeWithStringCipher("", '\u0098', (char) 4)).append(mobileKey).toString());
         }
         return ((OtpCounter) commandResult.responseData()).counter();
      } finally {
         if (session != null) {
            session.close();
         }
      }
   }
}
