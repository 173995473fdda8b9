/*
 * Gson request body naming a reader by numeric ID and designator, together with a first and last
 * name, a card ID and an external number. Each field is written under its @SerializedName key.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSRemoteUnlockNetworkRequest {

    /**
     * An int, so an unset ReaderId is sent as 0. The String fields, by contrast, are left out of
     * the JSON when null.
     */
    @SerializedName("ReaderId")
    private int ReaderId;

    @SerializedName("ReaderDesignator")
    private String ReaderDesignator;

    @SerializedName("FirstName")
    private String FirstName;

    @SerializedName("LastName")
    private String LastName;

    @SerializedName("CardId")
    private String CardId;

    @SerializedName("ExternalNumber")
    private String ExternalNumber;

    public int getReaderId() {
        return ReaderId;
    }

    public void setReaderId(int readerId) {
        ReaderId = readerId;
    }

    public String getReaderDesignator() {
        return ReaderDesignator;
    }

    public void setReaderDesignator(String readerDesignator) {
        ReaderDesignator = readerDesignator;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getCardId() {
        return CardId;
    }

    public void setCardId(String cardId) {
        CardId = cardId;
    }

    public String getExternalNumber() {
        return ExternalNumber;
    }

    public void setExternalNumber(String externalNumber) {
        ExternalNumber = externalNumber;
    }
}
