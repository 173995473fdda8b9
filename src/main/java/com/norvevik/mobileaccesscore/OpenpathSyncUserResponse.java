/*
 * Parses a sync-user JSON response into a User plus an optional app version, credential actions
 * and credential config. Each part is serialized back to a string and handed to its own type's
 * fromJson.
 */
package com.norvevik.mobileaccesscore;

import com.norvevik.mobileaccesscore.helium.CredentialAction;
import com.norvevik.mobileaccesscore.helium.CredentialConfig;
import com.norvevik.mobileaccesscore.helium.User;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathSyncUserResponse extends OpenpathResponse {
    public User user;
    public OpenpathAppVersion appVersion;
    public CredentialAction[] credentialActions;
    public CredentialConfig credentialConfig;

    public OpenpathSyncUserResponse(OpenpathError error) {
        super(error);
    }

    static OpenpathSyncUserResponse fromJson(String json) throws JSONException {
        JSONObject responseObject = new JSONObject(json);

        // "user" is required: getJSONObject throws JSONException when it is missing or not an
        // object, so the whole parse fails.
        User user = User.fromJson(responseObject.getJSONObject("user").toString());

        // Optional parts become null when the key is absent or holds JSON null; checking has and
        // isNull first avoids the JSONException getJSONObject or getJSONArray would throw. The app
        // version is read from "titaniumVersion".
        OpenpathAppVersion appVersion = responseObject.has("titaniumVersion") && !responseObject.isNull("titaniumVersion")
                ? OpenpathAppVersion.fromJson(responseObject.getJSONObject("titaniumVersion").toString()) : null;

        CredentialAction[] credentialActions = responseObject.has("credentialActions") && !responseObject.isNull("credentialActions")
                ? CredentialAction.fromJsonArray(responseObject.getJSONArray("credentialActions").toString()) : null;

        CredentialConfig credentialConfig = responseObject.has("credentialConfig") && !responseObject.isNull("credentialConfig")
                ? CredentialConfig.fromJson(responseObject.getJSONObject("credentialConfig").toString()) : null;

        return new OpenpathSyncUserResponse(user, appVersion, credentialActions, credentialConfig);
    }

    /**
     * Private, so successful responses come only from fromJson; error responses use the public
     * error constructor.
     */
    private OpenpathSyncUserResponse(User user, OpenpathAppVersion appVersion
            , CredentialAction[] credentialActions, CredentialConfig credentialConfig) {
        this.user = user;
        this.appVersion = appVersion;
        this.credentialActions = credentialActions;
        this.credentialConfig = credentialConfig;
    }

}
