/*
 * Gson-mapped card record with three string fields under the keys "ExternalNumber", "CardID" and
 * "VirtualCard". Because the keys come from the annotations, renaming a field keeps them. Every
 * value, including the card id, is a String and is null until set.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.SerializedName;

public class KSCardDetails {

    @SerializedName("ExternalNumber")
    private String ExternalNumber;

    @SerializedName("CardID")
    private String CardID;

    @SerializedName("VirtualCard")
    private String VirtualCard;

    public String getExternalNumber() {
        return ExternalNumber;
    }

    public String getCardID() {
        return CardID;
    }

    public String getVirtualCard() {
        return VirtualCard;
    }

    public void setExternalNumber(String ExternalNumber) {
        this.ExternalNumber = ExternalNumber;
    }

    public void setCardID(String CardID) {
        this.CardID = CardID;
    }

    public void setVirtualCard(String VirtualCard) {
        this.VirtualCard = VirtualCard;
    }

}
