// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.Collections;
import java.util.List;

/** A command of the endpoint update protocol (JSON). */
public class SeosCommand {

    private SeosCommandType seosCommandType;
    private String commandId;
    private long pollIntervalMillis;
    private List<String> snmpApdus;

    public SeosCommandType getSeosCommandType() {
        return seosCommandType;
    }

    public String getCommandId() {
        return commandId;
    }

    public long getPollIntervalMillis() {
        return pollIntervalMillis;
    }

    public List<String> getSnmpApdus() {
        return snmpApdus == null ? Collections.<String>emptyList() : snmpApdus;
    }
}
