/*
 * Builds a credential from JSON holding an id, an opal string and two nested objects. Each nested
 * object is turned back into text and handed to CredentialType.fromJson or Mobile.fromJson, which
 * parse it again. A missing key, or a failure in either nested parser, propagates as JSONException
 * and no Credential is made.
 */
package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

public class Credential {

    public int id;
    public String opal;
    public CredentialType credentialType;
    public Mobile mobile;


    private Credential(int id, String opal, CredentialType credentialType, Mobile mobile) {
        this.id             = id;
        this.opal           = opal;
        this.credentialType = credentialType;
        this.mobile         = mobile;
    }

    public static Credential fromJson(String encodedCredential) throws JSONException {

        JSONObject credentialJson = new JSONObject(encodedCredential);
        int    credId            = credentialJson.getInt("id");
        String credOpal          = credentialJson.getString("opal");
        String credentialTypeStr = credentialJson.getJSONObject("credentialType").toString();
        CredentialType credentialType = CredentialType.fromJson(credentialTypeStr);
        String mobileStr         = credentialJson.getJSONObject("mobile").toString();
        Mobile mobile            = Mobile.fromJson(mobileStr);

        return new Credential(credId, credOpal, credentialType, mobile);

    }

}
