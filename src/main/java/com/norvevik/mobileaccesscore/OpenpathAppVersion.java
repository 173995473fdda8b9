package com.norvevik.mobileaccesscore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app version facts that a sync returns under "titaniumVersion".
 */
public class OpenpathAppVersion {
    public String version;
    public String minimumVersion;

    private OpenpathAppVersion(String version, String minimumVersion) {
        this.version = version;
        this.minimumVersion = minimumVersion;
    }

    static OpenpathAppVersion fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // isNull covers both a missing key and an explicit JSON null, so either gives a null field
        // rather than the text "null".
        return new OpenpathAppVersion(object.isNull("version") ? null : object.optString("version", null),
                object.isNull("minimumVersion") ? null : object.optString("minimumVersion", null));
    }
}
