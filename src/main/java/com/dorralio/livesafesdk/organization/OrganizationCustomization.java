/*
 * Holds an organization's display texts and feature flags as mapped from JSON through Gson's field
 * annotations. Two getters fill in default strings from resources when the server sent none; the
 * rest return the parsed values as they are, null for absent strings and false for absent
 * booleans.
 */
package com.dorralio.livesafesdk.organization;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;

public class OrganizationCustomization {

    @SerializedName("addEventResponseMessage")
    private String tipSubmittedPopupMessage;
    @SerializedName("isAnonymousDisabled")
    private boolean isAnonymousDisabled;
    @SerializedName("emergencyText")
    private String emergencyText;
    @SerializedName("hintText")
    private String hintText;
    @SerializedName("chatText")
    private String chatText;
    @SerializedName("tipSelectTitle")
    private String tipSelectTitle;
    /**
     * Gson builds this class through its implicit no-argument constructor, so this initializer
     * survives and the flag reads true when the key is absent from the JSON.
     */
    @SerializedName("callEnabledinSW")
    private boolean callEnabledinSW = true;
    @SerializedName("safeRideHint")
    private String safeRideHint;
    @SerializedName("beforeCallSecurityMessage")
    String beforeCallSecurityMessage;
    @SerializedName("beforeCallSecurityTitle")
    String beforeCallSecurityTitle;

    public String getTipSubmittedPopupMessage() {
        // On the first call with a null or empty value, the resource default is stored into the
        // field, so later calls return the cached string. This needs the ZensaRixSDK context to be
        // available.
        if (TextUtils.isEmpty(tipSubmittedPopupMessage)) {
            tipSubmittedPopupMessage = ZensaRixSDK.getInstance()
                    .getContext()
                    .getString(R.string.default_tip_submitted_popup_message);
        }
        return tipSubmittedPopupMessage;
    }

    public boolean isAnonymousDisabled() {
        return isAnonymousDisabled;
    }

    public String getEmergencyText() {
        // Same fallback-and-cache pattern as the tip message, using the police hint string as the
        // default.
        if (TextUtils.isEmpty(emergencyText)) {
            emergencyText = ZensaRixSDK.getInstance()
                    .getContext()
                    .getString(R.string.message_police_hint_text);
        }
        return emergencyText;
    }

    public String getHintText() {
        return hintText;
    }

    public String getChatText() {
        return chatText;
    }

    public String getTipSelectTitle() { return tipSelectTitle; }

    public boolean isCallEnabledinSW() {
        return callEnabledinSW;
    }

    public String getSafeRideHint() {
        return safeRideHint;
    }

    public String getBeforeCallSecurityMessage() { return beforeCallSecurityMessage; }

    public String getBeforeCallSecurityTitle() { return beforeCallSecurityTitle; }

}
