/*
 * Card details as Gson reads them from a response: three strings stored exactly as received, each
 * null when its key is absent.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KSCardDetailsNetworkData {

    @Expose
    @SerializedName("CardID")
    private String cardID;

    @Expose
    @SerializedName("ExternalNumber")
    private String externalNumber;

    /**
     * VirtualCard is a String here, so the JSON value is kept as text and is not turned into a
     * flag or a number.
     */
    @Expose
    @SerializedName("VirtualCard")
    private String virtualCard;


    public String getExternalNumber() {
        return externalNumber;
    }

    public void setExternalNumber(String externalNumber) {
        this.externalNumber = externalNumber;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getVirtualCard() {
        return virtualCard;
    }

    public void setVirtualCard(String virtualCard) {
        this.virtualCard = virtualCard;
    }

}
