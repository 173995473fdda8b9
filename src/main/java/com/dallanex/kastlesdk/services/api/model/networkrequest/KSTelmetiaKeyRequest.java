/*
 * Gson request body holding an InstId, a serial number, a reader number and a counter increment,
 * each written under its @SerializedName key.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;

public class KSTelmetiaKeyRequest {

    @SerializedName("InstId")
    private int InstId;

    @SerializedName("SerialNumber")
    private String SerialNumber;

    /**
     * Text rather than a number, so any leading zeros in the reader number survive serialization.
     */
    @SerializedName("ReaderNumber")
    private String ReaderNumber;

    /**
     * An int that defaults to 0, so a request built without setCounterIncrement still sends
     * "CounterIncrement": 0.
     */
    @SerializedName("CounterIncrement")
    private int CounterIncrement;

    public int getInstId() {
        return InstId;
    }

    public void setInstId(int instId) {
        InstId = instId;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getReaderNumber() {
        return ReaderNumber;
    }

    public void setReaderNumber(String readerNumber) {
        ReaderNumber = readerNumber;
    }

    public int getCounterIncrement() {
        return CounterIncrement;
    }

    public void setCounterIncrement(int counterIncrement) {
        CounterIncrement = counterIncrement;
    }
}
