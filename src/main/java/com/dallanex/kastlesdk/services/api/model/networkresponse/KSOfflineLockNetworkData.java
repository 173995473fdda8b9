/*
 * Carries the payload of an offline lock response as six string fields. Each field is bound by
 * @SerializedName to the JSON key written in its annotation, so renaming a field leaves parsing
 * unchanged, while editing an annotation changes which key fills it. Gson fills the fields by
 * reflection. A key missing from the response leaves its field null, so callers of every getter
 * here must handle null.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.SerializedName;

public class KSOfflineLockNetworkData  extends  KSBaseNetworkResponse{

    @SerializedName("Duid")
    private String Duid;

    @SerializedName("TempKey")
    private String TempKey;

    /**
     * The three command strings pass through untouched; nothing in this class checks or decodes
     * them.
     */
    @SerializedName("ResetServerCommand")
    private String ResetServerCommand;

    @SerializedName("UnlockServerCommand")
    private String UnlockServerCommand;

    @SerializedName("UnlockServerCommandSeq0")
    private String UnlockServerCommandSeq0;

    /**
     * The annotation's key must match the server's spelling exactly, because Gson matches keys by
     * exact name.
     */
    @SerializedName("TelmetiaSecurityToken")
    private String TelmetiaSecurityToken;

    public String getDuid() {
        return Duid;
    }

    public void setDuid(String duid) {
        Duid = duid;
    }

    public String getTempKey() {
        return TempKey;
    }

    public void setTempKey(String tempKey) {
        TempKey = tempKey;
    }

    public String getTelmetiaSecurityToken() {
        return TelmetiaSecurityToken;
    }

    public void setTelmetiaSecurityToken(String telmetiaSecurityToken) {
        TelmetiaSecurityToken = telmetiaSecurityToken;
    }

    public String getResetServerCommand() {
        return ResetServerCommand;
    }

    public String getUnlockServerCommand() {
        return UnlockServerCommand;
    }

    public String getUnlockServerCommandSeq0() {
        return UnlockServerCommandSeq0;
    }

    public void setResetServerCommand(String resetServerCommand) {
        ResetServerCommand = resetServerCommand;
    }

    public void setUnlockServerCommand(String unlockServerCommand) {
        UnlockServerCommand = unlockServerCommand;
    }

    public void setUnlockServerCommandSeq0(String unlockServerCommandSeq0) {
        UnlockServerCommandSeq0 = unlockServerCommandSeq0;
    }
}
