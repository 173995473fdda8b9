/*
 * Holds the payload of a register-user response: cardholder and card details, a virtual card
 * string, a security token, a CMS data object, an enterprise flag and a lock flag. Each field is
 * bound to a JSON key by @SerializedName. Only the last three fields carry @Expose, so a Gson
 * instance that excludes unexposed fields would leave the first four null.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.request.KSCardDetails;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;
import com.dallanex.kastlesdk.services.api.model.response.KSTelmetiaCMSData;

public class KSRegisterUserNetworkData {



    /**
     * The nested objects are parsed into KSCardholderDetails and KSCardDetails from the request
     * package. A missing key leaves them null.
     */
    @SerializedName("CardholderDetails")
    private KSCardholderDetails CardholderDetails;
    @SerializedName("CardDetails")
    private KSCardDetails CardDetails;
    @SerializedName("VirtualCard")
    private String VirtualCard;
    @SerializedName("SecurityToken")
    private String SecurityToken;

    @Expose
    @SerializedName("TelmetiaCms")
    private KSTelmetiaCMSData TelmetiaCms;

    /**
     * Being boxed, this field holds null when the key is absent, unlike the primitive lock flag
     * below.
     */
    @Expose
    @SerializedName("EnterpriseFlag")
    private Integer EnterpriseFlag;

    /**
     * The JSON key on this annotation differs from the field name, and only the key matters to
     * Gson. Because the field is primitive, it reads false when the key is absent.
     */
    @Expose
    @SerializedName("Allegion2Locks")
    private boolean Telmetia2Locks;


    public KSCardholderDetails getCardholderDetails() {
        return CardholderDetails;
    }

    public void setCardholderDetails(KSCardholderDetails cardholderDetails) {
        this.CardholderDetails = cardholderDetails;
    }

    public KSCardDetails getCardDetails() {
        return CardDetails;
    }

    public void setCardDetails(KSCardDetails cardDetails) {
        this.CardDetails = cardDetails;
    }

    public String getVirtualCard() {
        return VirtualCard;
    }

    public void setVirtualCard(String virtualCard) {
        this.VirtualCard = virtualCard;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.SecurityToken = securityToken;
    }

    public KSTelmetiaCMSData getTelmetiaCms() {
        return TelmetiaCms;
    }

    public void setTelmetiaCms(KSTelmetiaCMSData telmetiaCms) {
        this.TelmetiaCms = telmetiaCms;
    }

    public Integer getEnterpriseFlag() {
        return EnterpriseFlag;
    }

    public void setEnterpriseFlag(Integer enterpriseFlag) {
        this.EnterpriseFlag = enterpriseFlag;
    }

    public boolean isTelmetia2Locks() {
        return Telmetia2Locks;
    }

    public void setTelmetia2Locks(boolean telmetia2Locks) {
        Telmetia2Locks = telmetia2Locks;
    }
}
