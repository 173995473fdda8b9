/*
 * Decodes a JSON NFC credential into the identifiers, key number, key string, file location and
 * file data it carries. All six keys are required, and a missing one throws JSONException. The
 * constructor is public, unlike in the other classes of this package shown here, so instances can
 * also be built directly without JSON.
 */
package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileNfcCredential {

    public String appId;
    public int    appReadKeyNumber;
    public String appReadKey;
    public int    fileNumber;
    public int    fileOffset;
    public String fileData;


    public MobileNfcCredential(String appId, int appReadKeyNumber, String appReadKey, int fileNumber, int fileOffset, String fileData) {
        this.appId            = appId;
        this.appReadKeyNumber = appReadKeyNumber;
        this.appReadKey       = appReadKey;
        this.fileNumber       = fileNumber;
        this.fileOffset       = fileOffset;
        this.fileData         = fileData;
    }


    public static MobileNfcCredential fromJS(String encodedMobileNfcCredential) throws JSONException {
        JSONObject identityJso = new JSONObject(encodedMobileNfcCredential);

        String appId            = identityJso.getString("appId");
        int    appReadKeyNumber = identityJso.getInt("appReadKeyNumber");
        // appReadKey, like fileData, is kept as the exact string from the JSON, with no decoding
        // or length check.
        String appReadKey       = identityJso.getString("appReadKey");
        int    fileNumber       = identityJso.getInt("fileNumber");
        int    fileOffset       = identityJso.getInt("fileOffset");
        String fileData         = identityJso.getString("fileData");

        return new MobileNfcCredential(appId, appReadKeyNumber, appReadKey, fileNumber, fileOffset, fileData);
    }

}
