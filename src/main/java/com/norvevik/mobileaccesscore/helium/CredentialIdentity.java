/*
 * Holds the identity that requested an action, built from an already-decoded JSON object by the
 * package-private parseIdentity. id, fullName and email are all required, and any missing key
 * throws JSONException.
 */
package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

public class CredentialIdentity {
    public int id;
    public String fullName;
    public String email;

    private CredentialIdentity(int id, String fullName, String email) {
        this.id = id;
        this.fullName = fullName;
        this.email    = email;
    }

    static CredentialIdentity parseIdentity(JSONObject identityJson) throws JSONException {
        int    id =        identityJson.getInt("id");
        String fullName =  identityJson.getString("fullName");
        String email =     identityJson.getString("email");
        return new CredentialIdentity(id, fullName, email);
    }
}
