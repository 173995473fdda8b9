// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.secureelement;

/** Identifies an uninstall the server asked for, with the acknowledgement to send when done. */
public class AsynchronousUninstallParameters {

    private final String commandId;
    private final String acknowledgement;

    public AsynchronousUninstallParameters(String commandId, String acknowledgement) {
        this.commandId = commandId;
        this.acknowledgement = acknowledgement;
    }

    public String getCommandId() {
        return commandId;
    }

    public String getAcknowledgement() {
        return acknowledgement;
    }
}
