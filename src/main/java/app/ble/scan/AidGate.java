package app.ble.scan;

import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.util.SeosConstants;

import java.util.Arrays;

/** Which applet identifiers a reader may select on the endpoint, and the answer to a selection. */
public final class AidGate {

    private AidGate() {
    }

    public static boolean isKnownAid(byte[] aid) {
        // Only the Seos applet AID is accepted. A null aid never equals it.
        return Arrays.equals(aid, SeosConstants.getSeosAppletAid());
    }

    public static ApduResult resultFor(byte[] aid) {
        // Any AID other than the Seos applet is answered with FILE_NOT_FOUND.
        return new ApduResult(isKnownAid(aid) ? StatusWord.NO_ERROR : StatusWord.FILE_NOT_FOUND);
    }
}
