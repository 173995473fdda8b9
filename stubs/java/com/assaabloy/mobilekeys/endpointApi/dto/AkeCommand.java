// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.Collections;
import java.util.List;

/** APDUs of the key agreement to run against the secure element. */
public class AkeCommand extends SetupCommand {

    private List<String> commands;
    private boolean keepSession;

    public List<String> getCommands() {
        return commands == null ? Collections.<String>emptyList() : commands;
    }

    public boolean isKeepSession() {
        return keepSession;
    }
}
