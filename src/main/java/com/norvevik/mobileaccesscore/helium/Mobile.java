/*
 * Parses a JSON-encoded mobile device record with a required id, name and provisionedAt.
 * Credential.fromJson supplies the nested mobile object as text.
 */
package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

public class Mobile {

    public int id;
    public String name;
    public String provisionedAt;


    private Mobile(int id, String name, String provisionedAt) {
        this.id            = id;
        this.name          = name;
        this.provisionedAt = provisionedAt;
    }

    public static Mobile fromJson(String encodedMobile) throws JSONException {

        JSONObject mobileJson = new JSONObject(encodedMobile);
        int    mobId          = mobileJson.getInt("id");
        String mobName        = mobileJson.getString("name");
        // provisionedAt stays the raw string from the JSON and is not parsed as a date here.
        String mobProvisionAt = mobileJson.getString("provisionedAt");

        return new Mobile(mobId, mobName, mobProvisionAt);

    }

}
