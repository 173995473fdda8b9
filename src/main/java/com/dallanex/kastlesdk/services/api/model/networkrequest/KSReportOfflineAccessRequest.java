/*
 * Carries one offline access event as a request body that Gson writes to JSON, each field under
 * the exact key in its SerializedName, so those keys, not the Java names, are what the server
 * receives. The caller fills the object through its setters, one per field. No setter checks or
 * converts its value, so every value goes out exactly as given. The getters read back the same
 * stored values, and the class holds no other logic.
 */
package com.dallanex.kastlesdk.services.api.model.networkrequest;

import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.ble.util.constant.KSEntryLockoutCode;
import com.dallanex.kastlesdk.services.api.model.request.KSCardDetails;
import com.dallanex.kastlesdk.services.api.model.request.KSCardholderDetails;

public class KSReportOfflineAccessRequest {

    /**
     * Field names are capitalised like the JSON keys, but Gson matches on the annotation string.
     * Renaming a field leaves the JSON unchanged, while editing an annotation string changes the
     * key the server gets.
     */
    @SerializedName("AppVersion")
    private String AppVersion;

    @SerializedName("DeviceTime")
    private String DeviceTime;

    @SerializedName("CardDetails")
    private KSCardDetails CardDetails;

    @SerializedName("CardholderDetails")
    private KSCardholderDetails CardholderDetails;

    @SerializedName("CommunityCurrentTime")
    private String CommunityCurrentTime;

    @SerializedName("CommunityNumber")
    private String CommunityNumber;

    @SerializedName("EntryLockoutCode")
    private KSEntryLockoutCode EntryLockoutCode;

    @SerializedName("OSVersion")
    private String OSVersion;

    @SerializedName("PhoneModel")
    private String PhoneModel;

    @SerializedName("ReaderDesignator")
    private String ReaderDesignator;

    /**
     * ReaderInstId, Rssi, TimezoneOffset, Major and Minor are primitives, so an unset one is still
     * sent, as 0. String and object fields left null are left out of the JSON under Gson's default
     * settings. The receiver therefore cannot tell a real 0 from a value that was never set.
     */
    @SerializedName("ReaderInstId")
    private int ReaderInstId;

    @SerializedName("ReaderNumber")
    private String ReaderNumber;

    @SerializedName("Rssi")
    private int Rssi;

    /**
     * A boolean field starts false, so an unset SequenceReset is sent as false and is never left
     * out.
     */
    @SerializedName("SequenceReset")
    private boolean SequenceReset;

    @SerializedName("ShortAuditEventCode")
    private String ShortAuditEventCode;

    @SerializedName("TimezoneOffset")
    private int TimezoneOffset;

    @SerializedName("AuditEventCode")
    private String AuditEventCode;

    @SerializedName("LockSerial")
    private String LockSerial;

    @SerializedName("Major")
    private int Major;

    @SerializedName("Minor")
    private int Minor;

    /**
     * Getters return the stored references as they are. A caller that changes a returned card or
     * cardholder object changes what this request will send.
     */
    public int getMajor() { return Major; }
    public int getMinor() { return Minor; }
    public int getReaderInstId() { return ReaderInstId; }
    public int getRssi() { return Rssi; }
    public int getTimezoneOffset() { return TimezoneOffset; }
    public String getCommunityNumber() {return CommunityNumber; }
    public String getDeviceTime() { return DeviceTime; }
    public String getLockSerial() { return LockSerial; }
    public String getAppVersion() { return AppVersion; }
    public String getPhoneModel() { return PhoneModel; }
    public String getReaderDesignator() { return ReaderDesignator; }
    public String getAuditEventCode() { return AuditEventCode; }
    public String getOSVersion() { return OSVersion; }
    public String getCommunityCurrentTime() { return CommunityCurrentTime; }
    public String getReaderNumber() { return ReaderNumber; }
    public String getShortAuditEventCode() { return ShortAuditEventCode; }
    public KSCardDetails getCardDetails() { return CardDetails; }
    public KSCardholderDetails getCardholderDetails() { return CardholderDetails; }
    public KSEntryLockoutCode getEntryLockoutCode() { return EntryLockoutCode; }


    /**
     * Setters store the argument as is, with no null or range check. They may be called in any
     * order and more than once, and the last call wins.
     */
    public void setAppVersion(String appVersion){ AppVersion = appVersion; }
    public void setCommunityNumber(String communityNumber){ CommunityNumber = communityNumber; }
    public void setDeviceTime(String deviceTime) { DeviceTime = deviceTime; }
    public void setLockSerial(String lockSerial) { LockSerial = lockSerial; }
    public void setMajor(int major) { Major = major; }
    public void setMinor(int minor) { Minor = minor; }
    public void setReaderDesignator(String readerDesignator) { ReaderDesignator = readerDesignator; }
    public void setCommunityCurrentTime(String communityCurrentTime) { CommunityCurrentTime = communityCurrentTime; }
    public void setReaderInstId(int readerInstId) { ReaderInstId = readerInstId; }
    public void setRssi(int rssi) { Rssi = rssi; }
    public void setOSVersion(String osVersion) { OSVersion = osVersion; }
    public void setPhoneModel(String phoneModel) { PhoneModel = phoneModel; }
    public void setSequenceReset(boolean sequenceReset) { SequenceReset = sequenceReset; }
    public void setShortAuditEventCode(String shortAuditEventCode) { ShortAuditEventCode = shortAuditEventCode; }
    public void setTimezoneOffset(int timezoneOffset) { TimezoneOffset = timezoneOffset; }
    /**
     * Reads SequenceReset with the is prefix used for booleans; it stays false until
     * setSequenceReset(true) is called.
     */
    public boolean isSequenceReset() { return SequenceReset; }

    /**
     * The parameter has the same name as the field, so this. is what makes the assignment reach
     * the field rather than the parameter.
     */
    public void setAuditEventCode(String AuditEventCode) { this.AuditEventCode = AuditEventCode;}

    public void setCardDetails(KSCardDetails cardDetails) { this.CardDetails = cardDetails; }

    /**
     * The argument named cardDetails is stored into CardholderDetails. Its type is
     * KSCardholderDetails, so passing a KSCardDetails here does not compile.
     */
    public void setCardholderDetails(KSCardholderDetails cardDetails) { this.CardholderDetails = cardDetails; }

    public void setEntryLockoutCode(KSEntryLockoutCode entryLockoutCode) { this.EntryLockoutCode = entryLockoutCode; }

    public void setReaderNumber(String readerNumber) { this.ReaderNumber = readerNumber; }
}
