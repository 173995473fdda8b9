/*
 * Gson request body for a building entry or exit event. It combines Major and Minor numbers,
 * signal strength, cardholder and card objects, a cardholder ID, a sequence number, an entry
 * lockout code, a timezone offset, device time, and phone and app descriptors. The Java fields
 * carry an m prefix while the JSON keys come from @SerializedName. Renaming a field therefore
 * leaves the wire format alone, but changing an annotation changes it. Gson serializes the nested
 * card and cardholder objects recursively.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;

public class KSBuildingEntryExitRequest {
    @SerializedName("Major")
    private int mMajor;
    @SerializedName("Minor")
    private int mMinor;
    /**
     * Sent under the key "Rssi", though the accessors are named getRSSI and setRSSI.
     */
    @SerializedName("Rssi")
    private int mRSSI;
    @SerializedName("CardholderDetails")
    private KSCardholderDetails mCardHolderDetails;
    @SerializedName("CardDetails")
    private KSCardDetailsNetworkData mCardDetails;
    @SerializedName("CardholderID")
    private int mCardHolderId;
    /**
     * int fields default to 0, so an unset sequence number is still sent as 0 rather than omitted.
     * The same holds for Major, Minor, Rssi and CardholderID.
     */
    @SerializedName("SequenceNumber")
    private int mSequenceNumber;
    /**
     * Declared as Object, so Gson serializes whatever value is set using that value's runtime
     * type: a number, a string or a nested object.
     */
    @SerializedName("EntryLockoutCode")
    private Object mEntryLockoutCode;
    /**
     * A long, so the offset is written as a JSON number. Its unit is whatever the caller supplies.
     */
    @SerializedName("TimezoneOffset")
    private long mTimezoneOffset;
    @SerializedName("DeviceTime")
    private String mDeviceTime;
    @SerializedName("OSVersion")
    private String mOSVersion;
    @SerializedName("PhoneModel")
    private String mPhoneModel;
    @SerializedName("AppVersion")
    private String mAppVersion;

    public int getMajor() {
        return mMajor;
    }

    public void setMajor(int mMajor) {
        this.mMajor = mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    public void setMinor(int mMinor) {
        this.mMinor = mMinor;
    }

    public int getRSSI() {
        return mRSSI;
    }

    public void setRSSI(int RSSI) {
        this.mRSSI = RSSI;
    }

    public KSCardholderDetails getCardHolderDetails() {
        return mCardHolderDetails;
    }

    public void setCardHolderDetails(KSCardholderDetails cardHolderDetails) {
        this.mCardHolderDetails = cardHolderDetails;
    }

    public KSCardDetailsNetworkData getCardDetails() {
        return mCardDetails;
    }

    public void setCardDetails(KSCardDetailsNetworkData cardDetails) {
        this.mCardDetails = cardDetails;
    }

    public int getCardHolderId() {
        return mCardHolderId;
    }

    public void setCardHolderId(int cardHolderId) {
        this.mCardHolderId = cardHolderId;
    }

    public int getSequenceNumber() {
        return mSequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.mSequenceNumber = sequenceNumber;
    }

    public Object getEntryLockoutCode() {
        return mEntryLockoutCode;
    }

    public void setEntryLockoutCode(Object entryLockoutCode) {
        this.mEntryLockoutCode = entryLockoutCode;
    }

    /**
     * Unlike the other accessors, these keep the m prefix in their names, so callers use
     * getmTimezoneOffset and setmTimezoneOffset.
     */
    public long getmTimezoneOffset() {
        return mTimezoneOffset;
    }

    public void setmTimezoneOffset(long mTimezoneOffset) {
        this.mTimezoneOffset = mTimezoneOffset;
    }

    public String getDeviceTime() {
        return mDeviceTime;
    }

    public void setDeviceTime(String deviceTime) {
        this.mDeviceTime = deviceTime;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(String appVersion) {
        this.mAppVersion = appVersion;
    }

    public String getPhoneModel() {
        return mPhoneModel;
    }

    public void setPhoneModel(String mPhoneModel) {
        this.mPhoneModel = mPhoneModel;
    }

    public String getOSVersion() {
        return mOSVersion;
    }

    public void setOSVersion(String mOSVersion) {
        this.mOSVersion = mOSVersion;
    }
}
