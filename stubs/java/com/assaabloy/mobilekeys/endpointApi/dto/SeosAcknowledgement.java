// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.List;

/** The endpoint's answer to an update command. */
public class SeosAcknowledgement {

    private CommandStatus commandStatus;
    private List<String> responseApdus;

    public SeosAcknowledgement withCommandStatus(CommandStatus commandStatus) {
        this.commandStatus = commandStatus;
        return this;
    }

    public SeosAcknowledgement withResponseApdus(List<String> responseApdus) {
        this.responseApdus = responseApdus;
        return this;
    }

    public void setCommandStatus(CommandStatus commandStatus) {
        this.commandStatus = commandStatus;
    }

    public CommandStatus getCommandStatus() {
        return commandStatus;
    }

    public List<String> getResponseApdus() {
        return responseApdus;
    }
}
