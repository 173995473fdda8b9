/*
 * Decodes a JSON user record together with the identity and org objects nested in it. Each nested
 * object is turned back into text and re-parsed by Identity.fromJson or Org.fromJson, so their
 * optional fields follow those parsers' null rules.
 */
package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

    public int id;
    public String opal;
    public String pictureUrl;
    public Identity identity;
    public Org org;


    private User(int id, String opal, String pictureUrl, Identity identity, Org organization) {
        this.id         = id;
        this.opal       = opal;
        this.pictureUrl = pictureUrl;
        this.identity   = identity;
        this.org        = organization;
    }

    public static User fromJson(String encodedUser) throws JSONException {

        JSONObject userJson    = new JSONObject(encodedUser);
        int id                 = userJson.getInt("id");
        String opal            = userJson.getString("opal");
        // An absent or JSON-null pictureUrl becomes null. Identity and org, by contrast, are
        // required objects, and getJSONObject throws if either is missing or not an object.
        String pictureUrl      = userJson.isNull("pictureUrl") ? null : userJson.getString("pictureUrl");
        String identityStr     = userJson.getJSONObject("identity").toString();
        Identity identity      = Identity.fromJson(identityStr);
        String encodedOrg      = userJson.getJSONObject("org").toString();
        Org org                = Org.fromJson(encodedOrg);

        return new User(id, opal, pictureUrl, identity, org);

    }

}
