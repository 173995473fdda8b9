// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.internal.readback;

import java.util.Collections;
import java.util.List;

/** APDUs exchanged in a readback session. */
public class Apdus {

    private final String sessionId;
    private final List<String> readbackApdus;

    public Apdus(String sessionId, List<String> readbackApdus) {
        this.sessionId = sessionId;
        this.readbackApdus = readbackApdus;
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<String> getReadbackApdus() {
        return readbackApdus == null ? Collections.<String>emptyList() : readbackApdus;
    }
}
