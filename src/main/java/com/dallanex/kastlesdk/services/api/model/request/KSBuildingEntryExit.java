/*
 * Mutable record for one entry or exit event. It holds two integer identifiers, a signal strength
 * reading, the cardholder and card objects, a cardholder id, a sequence number, a lockout code, a
 * device time string and a time offset. Every setter only assigns its argument, so nothing is
 * checked and any field that is not set stays 0, 0L or null.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;

// Ble Data
public class KSBuildingEntryExit
{
    private int Major;

    private int Minor;

    private int RSSI;

    /**
     * The cardholder object comes from this request package, while the card object below is the
     * networkresponse model, so one record mixes both layers.
     */
    private KSCardholderDetails cardHolderDetails;

    private KSCardDetailsNetworkData CardDetails;

    private int CardHolderId;

    private int SequenceNumber;

    /**
     * Declared as Object, so any value is accepted and a reader must test and cast it.
     */
    private Object EntryLockoutCode;

    /**
     * Kept as text, and nothing here enforces a date or time format.
     */
    private String DeviceTime;

    /**
     * The only long field, so it can hold values outside int range.
     */
    private long TimeOffset;

    public int getMajor()
    {
        return Major;
    }

    public void setMajor(int major)
    {
        Major = major;
    }

    public int getMinor()
    {
        return Minor;
    }

    public void setMinor(int minor)
    {
        Minor = minor;
    }

    public int getRSSI()
    {
        return RSSI;
    }

    public void setRSSI(int RSSI)
    {
        this.RSSI = RSSI;
    }

    public KSCardholderDetails getCardHolderDetails()
    {
        return cardHolderDetails;
    }

    public void setCardHolderDetails(KSCardholderDetails cardHolderDetails)
    {
        this.cardHolderDetails = cardHolderDetails;
    }

    public KSCardDetailsNetworkData getCardDetails()
    {
        return CardDetails;
    }

    public void setCardDetails(KSCardDetailsNetworkData cardDetails)
    {
        CardDetails = cardDetails;
    }

    public int getCardHolderId()
    {
        return CardHolderId;
    }

    public void setCardHolderId(int cardHolderId)
    {
        CardHolderId = cardHolderId;
    }

    public int getSequenceNumber()
    {
        return SequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber)
    {
        SequenceNumber = sequenceNumber;
    }

    public Object getEntryLockoutCode()
    {
        return EntryLockoutCode;
    }

    public void setEntryLockoutCode(Object entryLockoutCode)
    {
        EntryLockoutCode = entryLockoutCode;
    }

    public String getDeviceTime()
    {
        return DeviceTime;
    }

    public void setDeviceTime(String deviceTime)
    {
        DeviceTime = deviceTime;
    }

    public long getTimeOffset()
    {
        return TimeOffset;
    }

    public void setTimeOffset(long timeOffset)
    {
        TimeOffset = timeOffset;
    }
}
