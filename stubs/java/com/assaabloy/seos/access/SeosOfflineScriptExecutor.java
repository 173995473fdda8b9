// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Runs a server's APDU script against the secure element, stopping at the first error. */
public class SeosOfflineScriptExecutor {

    private final SecureElementConnection connection;

    public SeosOfflineScriptExecutor(SecureElementConnection connection) {
        this.connection = connection;
    }

    public List<ApduResult> execute(List<ApduCommand> commands) throws IOException {
        List<ApduResult> results = new ArrayList<>();
        for (ApduCommand command : commands) {
            ApduResult result = connection.send(command);
            results.add(result);
            if (!result.isValidStatus()) {
                break;
            }
        }
        return results;
    }
}
