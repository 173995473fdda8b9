/*
 * Decodes a JSON environment description into an endpoint, an opalEnv and an opalRegion string.
 * All three keys are required: a missing one makes fromJson throw JSONException, so a returned
 * instance has all three values taken from the input.
 */
package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

public class Environment {

    public String heliumEndpoint;
    public String opalEnv;
    public String opalRegion;


    private Environment(String heliumEndpoint, String opalEnv, String opalRegion) {
        this.heliumEndpoint = heliumEndpoint;
        this.opalEnv        = opalEnv;
        this.opalRegion     = opalRegion;
    }

    public static Environment fromJson(String encodedEnvironment) throws JSONException {
        JSONObject environmentJson     = new JSONObject(encodedEnvironment);
        String heliumEndpoint          = environmentJson.getString("heliumEndpoint");
        String opalEnv                 = environmentJson.getString("opalEnv");
        String opalRegion              = environmentJson.getString("opalRegion");

        return new Environment(heliumEndpoint, opalEnv, opalRegion);
    }

}
