// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.endpointApi.dto;

/** A command of the endpoint setup protocol (JSON), by its type. */
public class SetupCommand {

    private SetupCommandType commandType;
    private String commandId;

    public SetupCommandType getCommandType() {
        return commandType;
    }

    public String getCommandId() {
        return commandId;
    }
}
