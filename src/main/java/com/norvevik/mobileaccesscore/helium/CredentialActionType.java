/*
 * Holds one action type parsed from an already-decoded JSON object. parseActionType is
 * package-private and is reached through CredentialAction's parsing; it requires id, name and
 * command.
 */
package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

public class CredentialActionType {
    public final static int REQUEST_SEND_FEEDBACK = 1;

    public int id;
    public String name;
    public String command;

    private CredentialActionType(int id, String name, String command) {
        this.id = id;
        this.name = name;
        this.command = command;
    }

    static CredentialActionType parseActionType(JSONObject actionTypeJson) throws JSONException {
        int id            = actionTypeJson.getInt("id");
        String name       = actionTypeJson.getString("name");
        String command    = actionTypeJson.getString("command");

        return new CredentialActionType(id, name, command);
    }
}
