/*
 * Decodes a JSON organisation record with a required id, opal and name and an optional pictureUrl.
 * User.fromJson supplies the nested org object as text.
 */
package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

public class Org {

    public int id;
    public String opal;
    public String name;
    public String pictureUrl;


    private Org(int id,
                String opal,
                String name,
                String pictureUrl) {
        this.id         = id;
        this.opal       = opal;
        this.name       = name;
        this.pictureUrl = pictureUrl;
    }

    public static Org fromJson(String encodedOrg) throws JSONException {
        JSONObject orgJsonObj     = new JSONObject(encodedOrg);
        int    orgId              = orgJsonObj.getInt("id");
        String orgOpal            = orgJsonObj.getString("opal");
        String orgName            = orgJsonObj.getString("name");
        // An absent key and an explicit JSON null both give a null pictureUrl, so consumers must
        // handle a missing picture.
        String orgPicUrl          = orgJsonObj.isNull("pictureUrl") ? null : orgJsonObj.getString("pictureUrl");

        return new Org(orgId, orgOpal, orgName, orgPicUrl);
    }

}
