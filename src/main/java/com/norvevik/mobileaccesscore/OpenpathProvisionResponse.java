/*
 * Carries the result of provisioning: either an error, or the user, credential, environment and
 * entry count parsed from JSON.
 */
package com.norvevik.mobileaccesscore;

import com.norvevik.mobileaccesscore.helium.Credential;
import com.norvevik.mobileaccesscore.helium.Environment;
import com.norvevik.mobileaccesscore.helium.User;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathProvisionResponse extends OpenpathResponse {
    public User user;
    public Credential credential;
    public Environment environment;
    public int entryCount;

    OpenpathProvisionResponse(OpenpathError error) {
        super(error);
    }

    /**
     * Leaves error null, so hasError is false for a parsed response.
     */
    private OpenpathProvisionResponse(User user, Credential credential, Environment environment, int entryCount) {
        this.user = user;
        this.credential = credential;
        this.environment = environment;
        this.entryCount = entryCount;
    }

    /**
     * user, credential and environment must each be present as JSON objects, and entryCount as an
     * int, or JSONException is thrown. Each sub-object is turned back into a string for its own
     * fromJson.
     */
    static OpenpathProvisionResponse fromJson(String provisionResponse) throws JSONException {
        JSONObject provisionObject = new JSONObject(provisionResponse);
        User user = User.fromJson(provisionObject.getJSONObject("user").toString());
        Credential credential = Credential.fromJson(provisionObject.getJSONObject("credential").toString());
        Environment environment = Environment.fromJson(provisionObject.getJSONObject("environment").toString());
        int entryCount = provisionObject.getInt("entryCount");
        return new OpenpathProvisionResponse(user, credential, environment, entryCount);
    }
}
