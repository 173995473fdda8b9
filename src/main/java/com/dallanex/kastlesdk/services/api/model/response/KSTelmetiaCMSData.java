/*
 * Gson-mapped credential data holding a credential id, an integration id, a subscription key and
 * two token strings. Every field carries @Expose with default settings, so all five are written
 * and read even when Gson is built to exclude unexposed fields.
 */
package com.dallanex.kastlesdk.services.api.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSTelmetiaCMSData {

    @SerializedName("CredentialId")
    @Expose
    private String CredentialId;

    /**
     * The annotation fixes the key as "ItegrationId", so renaming the field keeps it, while
     * editing the annotation changes which JSON key is read and written.
     */
    @SerializedName("ItegrationId")
    @Expose
    private String ItegrationId;

    @SerializedName("SubscriptionKey")
    @Expose
    private String SubscriptionKey;

    /**
     * Both tokens are kept as plain strings, and nothing here checks their expiry or format.
     */
    @SerializedName("TelmetiaAccessToken")
    @Expose
    private String TelmetiaAccessToken;

    @SerializedName("TelmetiaIdToken")
    @Expose
    private String TelmetiaIdToken;


    public String getCredentialId() {
        return CredentialId;
    }

    public void setCredentialId(String credentialId) {
        CredentialId = credentialId;
    }

    public String getItegrationId() {
        return ItegrationId;
    }

    public void setItegrationId(String itegrationId) {
        ItegrationId = itegrationId;
    }

    public String getSubscriptionKey() {
        return SubscriptionKey;
    }

    public void setSubscriptionKey(String subscriptionKey) {
        SubscriptionKey = subscriptionKey;
    }

    public String getTelmetiaAccessToken() {
        return TelmetiaAccessToken;
    }

    public void setTelmetiaAccessToken(String telmetiaAccessToken) {
        TelmetiaAccessToken = telmetiaAccessToken;
    }

    public String getTelmetiaIdToken() {
        return TelmetiaIdToken;
    }

    public void setTelmetiaIdToken(String telmetiaIdToken) {
        TelmetiaIdToken = telmetiaIdToken;
    }
}
