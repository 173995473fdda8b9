// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.session;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

/** A session in which a reader's APDUs are answered by the endpoint. */
public interface ReaderSession {

    ApduResult process(ApduCommand command);

    boolean isSessionOpen();

    void close();
}
