/*
 * Parses a JSON array of action records into an array of value objects. fromJsonArray walks the
 * array in order and hands each element to parseAction. parseAction delegates the nested type and
 * requester objects to CredentialActionType.parseActionType and CredentialIdentity.parseIdentity,
 * and reads the remaining fields as required values.
 */
package com.norvevik.mobileaccesscore.helium;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CredentialAction {
    public int id;
    public CredentialActionType credentialActionType;
    public CredentialIdentity requestedByIdentity;
    public String reason;
    /**
     * Both timestamps are kept as the raw strings from the JSON; nothing here parses or validates
     * their format.
     */
    public String expiresAt;
    public String requestedAt;

    private CredentialAction(int id, CredentialActionType credentialActionType, CredentialIdentity requestedByIdentity, String reason, String expiresAt, String requestedAt) {
        this.id = id;
        this.credentialActionType = credentialActionType;
        this.requestedByIdentity = requestedByIdentity;
        this.reason = reason;
        this.expiresAt  = expiresAt;
        this.requestedAt = requestedAt;
    }

    private static CredentialAction parseAction(JSONObject actionJson) throws JSONException {
        int id                      = actionJson.getInt("id");
        CredentialActionType credentialActionType = CredentialActionType.parseActionType(actionJson.getJSONObject("credentialActionType"));
        CredentialIdentity requestedByIdentity  = CredentialIdentity.parseIdentity(actionJson.getJSONObject("requestedByIdentity"));
        String reason               = actionJson.getString("reason");
        String expiresAt            = actionJson.getString("expiresAt");
        String requestedAt          = actionJson.getString("requestedAt");

        return new CredentialAction(id, credentialActionType, requestedByIdentity, reason, expiresAt, requestedAt);
    }

    /**
     * An empty array yields a zero-length result, and one malformed element throws and discards
     * the whole array, so callers get all actions or none. Result indices match input order, e.g.
     * element 2 lands in actions[2].
     */
    public static CredentialAction[] fromJsonArray(String jsonArray) throws JSONException {
        JSONArray jsArray = new JSONArray(jsonArray);
        final int length = jsArray.length();

        CredentialAction[] actions = new CredentialAction[length];
        JSONObject actionJson;

        for (int i = 0; i < length; i++) {
            actionJson = jsArray.getJSONObject(i);
            actions[i] = parseAction(actionJson);
        }

        return actions;
    }
}
