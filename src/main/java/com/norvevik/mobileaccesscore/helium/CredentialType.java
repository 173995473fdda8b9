/*
 * Parses a JSON-encoded credential type that carries only a model name. Credential.fromJson passes
 * it the nested object as text, and a missing modelName throws JSONException.
 */
package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

public class CredentialType {

    public String modelName;


    private CredentialType(String modelName) {
        this.modelName         = modelName;
    }

    public static CredentialType fromJson(String encodedCredentialType) throws JSONException {

        JSONObject credentialTypeJson = new JSONObject(encodedCredentialType);
        String    modelName           = credentialTypeJson.getString("modelName");

        return new CredentialType(modelName);

    }
}
