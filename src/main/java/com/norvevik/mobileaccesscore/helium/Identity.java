/*
 * Decodes a JSON identity record in which id, opal and email are required and the four name fields
 * are optional. User.fromJson feeds it the nested identity object as text.
 */
package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

public class Identity {

    public int id;
    public String opal;
    public String firstName;
    public String middleName;
    public String lastName;
    public String fullName;
    public String email;


    private Identity(int id,
                     String opal,
                     String firstName,
                     String middleName,
                     String lastName,
                     String fullName,
                     String email) {
        this.id         = id;
        this.opal       = opal;
        this.firstName  = firstName;
        this.middleName = middleName;
        this.lastName   = lastName;
        this.fullName   = fullName;
        this.email      = email;
    }

    public static Identity fromJson(String encodedIdentity) throws JSONException {

        JSONObject identityJson = new JSONObject(encodedIdentity);
        int id                  = identityJson.getInt("id");
        String opal             = identityJson.getString("opal");
        // isNull is true both when the key is absent and when it holds JSON null, so either case
        // becomes a Java null instead of throwing. For example,
        // {"id":1,"opal":"x","email":"e","middleName":null} leaves firstName, middleName, lastName
        // and fullName all null. Callers must null-check these four fields.
        String firstName        = identityJson.isNull("firstName") ? null : identityJson.getString("firstName");
        String middleName       = identityJson.isNull("middleName") ? null : identityJson.getString("middleName");
        String lastName         = identityJson.isNull("lastName") ? null : identityJson.getString("lastName");
        String fullName         = identityJson.isNull("fullName") ? null : identityJson.getString("fullName");
        String email            = identityJson.getString("email");

        return new Identity(id, opal, firstName, middleName, lastName, fullName, email);

    }

}
