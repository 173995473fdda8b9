// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.List;

/** The endpoint's answer to a setup command. */
public class SetupAcknowledge {

    private CommandStatus commandStatus;
    private List<String> responseApdus;

    public SetupAcknowledge withCommandStatus(CommandStatus commandStatus) {
        this.commandStatus = commandStatus;
        return this;
    }

    public void setCommandStatus(CommandStatus commandStatus) {
        this.commandStatus = commandStatus;
    }

    public void setResponseApdus(List<String> responseApdus) {
        this.responseApdus = responseApdus;
    }

    public CommandStatus getCommandStatus() {
        return commandStatus;
    }

    public List<String> getResponseApdus() {
        return responseApdus;
    }
}
