/*
 * Holds one reader as both a Gson-parsed server record and a Room table row, along with local BLE
 * state that the server does not send. Fields marked @Expose take the JSON keys on their
 * annotations, and the rest are set by callers or by process(). process() clears the derived
 * fields, sorts the valid keys, and then resolves these in order: the offline-lock flag, the door
 * mode from readerType's bit mask (falling back to reader-kind flags), the reader location, the
 * VKK flag and a display label. Equality and hashing use readerId alone.
 */
package com.dallanex.kastlesdk.services.api.model.networkresponse;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;

import java.util.List;

/**
 * Room keeps every field except validKeys as a column, so the local state fields below are stored
 * along with the server fields, and adding a field adds a column.
 */
@Entity
public class KSReaderNetworkData {


    private boolean vkkGiven;
    private boolean vkkReader;
    private boolean intentGiven;

    private boolean automaticReader;
    private boolean turnsTileReader;
    private boolean elevatorReader;
    private boolean leqReader;
    private int gattFailedCounter;
    private String modeOfOperationString;
    /**
     * After process(), this holds 1, 3, 4 or 5 from readerType bits, or 0, 7, 8, 9 or 10 from the
     * reader-kind flags.
     */
    private int modeOfOperation;
    private int readerZone;
    private int readerLocation;
    private String readerLocationString;
    private int sequenceNumber;
    private int entryLockoutCode;
    /**
     * Matches modeOfOperation when a readerType mode bit decides the mode, but holds 2 or 0 in the
     * fallback case, where modeOfOperation takes a flag-based value instead. The door-mode label
     * is built from this field.
     */
    private int readerModeOfOperation;


    private boolean skipVKKProcessing;
    private String readerValidKeyDate;
    private String readerValidKey;
    private boolean offlineTypeLock;

    private boolean credentialsWritten;



    /**
     * This field has no JSON key. isRemoteUnlockingEnabled treats only the value 1 as enabled.
     */
    private Integer remoteUnlockSupport;

    private boolean presenceStatus;
    private long presenceWriteTime;
    private boolean tappedToOpen;
    /**
     * Stored as an int; isNonBLEReader counts only the value 1 as true.
     */
    private int nonBLEReaderFlag;


    private int calibratedFastScanRSSI;
    private int calibratedPresenceRSSI;
    private int calibratedActionRSSI;

    /**
     * Read and written only through the synchronized accessors below, which lock on this object.
     * No other field uses that lock.
     */
    private boolean doorOpenedStatusNotified;

    private boolean elevatorReaderFlag;
    private int elevatorCounter;
    private boolean garageNotificationFlag;
    private int notifyDoorOpen;
    private long doorOpenTime;

    private boolean garageREX;
    private int epAckFailedCounter;
    private String readerMacAddress;

    private long lastActionRSSITime;

    @Expose
    @SerializedName("LockType")
    private String lockType;


    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("BuildingId")
    private Integer buildingId;

    @Expose
    @SerializedName("ReaderNumber")
    private String readerNumber;
    @Expose
    @SerializedName("SerialNumber")
    private String serialNumber;
    @Expose
    @SerializedName("FloorDescription")
    private String floorDescription;
    @Expose
    @SerializedName("ReaderDesignator")
    private  String readerDesignator;
    @Expose
    @SerializedName("Sensitivity")
    private Integer sensitivity;

    @Expose
    @SerializedName("vObjectID")
    private Integer vObjectID;

    @Expose
    @SerializedName("ReaderId")
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private Integer readerId;
    @Expose
    @SerializedName("ReaderType")
    private Integer readerType;
    @Expose
    @SerializedName("CompanyID")
    private Integer companyID;
    @Expose
    @SerializedName("IsAssigned")
    private Boolean isAssigned;

    @Expose
    @SerializedName("ValidKeys")
    @Ignore
    private List<KSValidKeyNetworkData> validKeys = null;

    @Expose
    @SerializedName("PresenceRssi")
    private Integer presenceRssi;

    @Expose
    @SerializedName("FastScanRssi")
    private Integer fastScanRssi;

    @Expose
    @SerializedName("ActionRssi")
    private Integer actionRssi;

    @Expose
    @SerializedName("BLEOfflineGuid")
    private String bLEOfflineGuid;

    @Expose
    @SerializedName("NCBLEIntentRequired")
    private Boolean nCBLEIntentRequired;

    /**
     * Filled from the JSON key "RemoteUnlock", while isRemoteUnlock comes from "IsRemoteUnlock".
     * getRemoteUnlock() returns isRemoteUnlock, not this field.
     */
    @Expose
    @SerializedName("RemoteUnlock")
    private Integer remoteUnlockMode;

    @Expose
    @SerializedName("IsRemoteUnlock")
    private Boolean isRemoteUnlock ;

    public boolean isCredentialsWritten() {
        return credentialsWritten;
    }

    public void setCredentialsWritten(boolean credentialsWritten) {
        this.credentialsWritten = credentialsWritten;
    }

    public long getLastActionRSSITime() {
        return lastActionRSSITime;
    }

    public void setLastActionRSSITime(long lastActionRSSITime) {
        this.lastActionRSSITime = lastActionRSSITime;
    }

    public int getEntryLockoutCode() {
        return entryLockoutCode;
    }

    public void setEntryLockoutCode(int entryLockoutCode) {
        this.entryLockoutCode = entryLockoutCode;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getReaderMacAddress() {
        return readerMacAddress;
    }

    public void setReaderMacAddress(String readerMacAddress) {
        this.readerMacAddress = readerMacAddress;
    }

    public boolean isGarageNotificationFlag() {
        return garageNotificationFlag;
    }

    public void setGarageNotificationFlag(boolean garageNotificationFlag) {
        this.garageNotificationFlag = garageNotificationFlag;
    }

    public boolean isGarageREX() {
        return garageREX;
    }

    public void setGarageREX(boolean garageREX) {
        this.garageREX = garageREX;
    }

    /**
     * Reads the same field as getEpAckFailedCounter and setEpAckFailedCounter further down, so
     * both spellings read and write epAckFailedCounter.
     */
    public int getEPAckFailedCounter() {
        return epAckFailedCounter;
    }

    public void setEPAckFailedCounter(int epAckFailedCounter) {
        this.epAckFailedCounter = epAckFailedCounter;
    }

    public int getElevatorCounter() {
        return elevatorCounter;
    }

    public void setElevatorCounter(int elevatorCounter) {
        this.elevatorCounter = elevatorCounter;
    }

    /**
     * Reads the same field as isVkkReader and setVkkReader. process() overwrites vkkReader, so a
     * value set here lasts only until the next process() call.
     */
    public boolean isVKKReader() {
        return vkkReader;
    }

    public void setVKKReader(boolean vkkReader) {
        this.vkkReader = vkkReader;
    }

    /**
     * process() never touches vkkGiven, so its value survives reprocessing.
     */
    public boolean isVKKGiven() {
        return vkkGiven;
    }

    public void setVKKGiven(boolean vkkGiven) {
        this.vkkGiven = vkkGiven;
    }

    // Room finds a column's accessors by the field's own name; these match vkkGiven, vkkReader,
    // leqReader and epAckFailedCounter, which the acronym-cased accessors above do not.
    public boolean isVkkGiven() { return vkkGiven; }
    public void setVkkGiven(boolean vkkGiven) { this.vkkGiven = vkkGiven; }
    public boolean isVkkReader() { return vkkReader; }
    public void setVkkReader(boolean vkkReader) { this.vkkReader = vkkReader; }
    public boolean isLeqReader() { return leqReader; }
    public void setLeqReader(boolean leqReader) { this.leqReader = leqReader; }
    public int getEpAckFailedCounter() { return epAckFailedCounter; }
    public void setEpAckFailedCounter(int epAckFailedCounter) { this.epAckFailedCounter = epAckFailedCounter; }

    public boolean isPresenceStatus() {
        return presenceStatus;
    }

    public void setPresenceStatus(boolean presenceStatus) {
        this.presenceStatus = presenceStatus;
    }

    public boolean isTappedToOpen() {
        return tappedToOpen;
    }

    public void setTappedToOpen(boolean tappedToOpen) {
        this.tappedToOpen = tappedToOpen;
    }

    public boolean isElevatorReaderFlag() {
        return elevatorReaderFlag;
    }

    public void setElevatorReaderFlag(boolean elevatorReaderFlag) {
        this.elevatorReaderFlag = elevatorReaderFlag;
    }

    /**
     * Only the exact value 1 gives true; 0, 2 or any other value gives false.
     */
    public boolean isNonBLEReader() {
        return nonBLEReaderFlag == 1;
    }

    public int getNotifyDoorOpen() {
        return notifyDoorOpen;
    }

    public void setNotifyDoorOpen(int notifyDoorOpen) {
        this.notifyDoorOpen = notifyDoorOpen;
    }

    public long getDoorOpenTime() {
        return doorOpenTime;
    }

    public void setDoorOpenTime(long doorOpenTime) {
        this.doorOpenTime = doorOpenTime;
    }

    public long getPresenceWriteTime() {
        return presenceWriteTime;
    }

    public void setPresenceWriteTime(long presenceWriteTime) {
        this.presenceWriteTime = presenceWriteTime;
    }

    public Integer getReaderId() {
        return readerId;
    }

    public void setReaderId(Integer readerId) {
        this.readerId = readerId;
    }

    public Integer getReaderType() {
        return readerType;
    }

    public void setReaderType(Integer readerType) {
        this.readerType = readerType;
    }

    public Integer getCompanyID() {
        return companyID;
    }

    public void setCompanyID(Integer companyID) {
        this.companyID = companyID;
    }

    /**
     * This is a boxed Boolean that is null when the JSON lacks "IsAssigned", so unboxing the
     * result directly would throw.
     */
    public Boolean getIsAssigned() {
        return isAssigned;
    }

    public void setIsAssigned(Boolean isAssigned) {
        this.isAssigned = isAssigned;
    }

    public List<KSValidKeyNetworkData> getValidKeys() {
        return validKeys;
    }

    public void setValidKeys(List<KSValidKeyNetworkData> validKeys) {
        this.validKeys = validKeys;
    }

    public Integer getPresenceRssi() {
        return presenceRssi;
    }

    public void setPresenceRssi(Integer presenceRssi) {
        this.presenceRssi = presenceRssi;
    }

    public Integer getFastScanRssi() {
        return fastScanRssi;
    }

    public void setFastScanRssi(Integer fastScanRssi) {
        this.fastScanRssi = fastScanRssi;
    }

    public Integer getActionRssi() {
        return actionRssi;
    }

    public void setActionRssi(Integer actionRssi) {
        this.actionRssi = actionRssi;
    }

    public String getBLEOfflineGuid() {
        return bLEOfflineGuid;
    }

    public void setBLEOfflineGuid(String bLEOfflineGuid) {
        this.bLEOfflineGuid = bLEOfflineGuid;
    }

    public Boolean getNCBLEIntentRequired() {
        return nCBLEIntentRequired;
    }

    public void setNCBLEIntentRequired(Boolean nCBLEIntentRequired) {
        this.nCBLEIntentRequired = nCBLEIntentRequired;
    }

    public Integer getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Integer sensitivity) {
        this.sensitivity = sensitivity;
    }

    public Integer getVObjectID() {
        return vObjectID;
    }

    public void setVObjectID(Integer vObjectID) {
        this.vObjectID = vObjectID;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReaderDesignator() {
        return readerDesignator;
    }

    public void setReaderDesignator(String readerDesignator) {
        this.readerDesignator = readerDesignator;
    }

    public String getFloorDescription() {
        return floorDescription;
    }

    public void setFloorDescription(String floorDescription) {
        this.floorDescription = floorDescription;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getReaderNumber() {
        return readerNumber;
    }

    public void setReaderNumber(String readerNumber) {
        this.readerNumber = readerNumber;
    }

    public int getReaderZone() {
        return readerZone;
    }

    public void setReaderZone(int readerZone) {
        this.readerZone = readerZone;
    }

    public int getModeOfOperation() {
        return modeOfOperation;
    }

    public void setModeOfOperation(int modeOfOperation) {
        this.modeOfOperation = modeOfOperation;
    }

    public int getCalibratedFastScanRSSI() {
        return calibratedFastScanRSSI;
    }

    public void setCalibratedFastScanRSSI(int calibratedFastScanRSSI) {
        this.calibratedFastScanRSSI = calibratedFastScanRSSI;
    }

    public int getCalibratedPresenceRSSI() {
        return calibratedPresenceRSSI;
    }

    public void setCalibratedPresenceRSSI(int calibratedPresenceRSSI) {
        this.calibratedPresenceRSSI = calibratedPresenceRSSI;
    }

    public int getCalibratedActionRSSI() {
        return calibratedActionRSSI;
    }

    public void setCalibratedActionRSSI(int calibratedActionRSSI) {
        this.calibratedActionRSSI = calibratedActionRSSI;
    }

    public boolean isIntentGiven() {
        return intentGiven;
    }

    public void setIntentGiven(boolean intentGiven) {
        this.intentGiven = intentGiven;
    }

    /**
     * process() sets this only through the flag fallback and resets it first, so a value given to
     * the setter is undone by the next process() call.
     */
    public boolean isElevatorReader() {
        return elevatorReader;
    }

    public void setElevatorReader(boolean elevatorReader) {
        this.elevatorReader = elevatorReader;
    }

    /**
     * Reads the same field as isLeqReader and setLeqReader, and process() resets it the same way.
     */
    public boolean isLEQReader() {
        return leqReader;
    }

    public void setLEQReader(boolean leqReader) {
        this.leqReader = leqReader;
    }

    public boolean isSkipVKKProcessing() {
        return skipVKKProcessing;
    }

    public void setSkipVKKProcessing(boolean skipVKKProcessing) {
        this.skipVKKProcessing = skipVKKProcessing;
    }

    public boolean isTurnsTileReader() {
        return turnsTileReader;
    }

    public void setTurnsTileReader(boolean turnsTileReader) {
        this.turnsTileReader = turnsTileReader;
    }

    public String getReaderValidKeyDate() {
        return readerValidKeyDate;
    }

    public void setReaderValidKeyDate(String readerValidKeyDate) {
        this.readerValidKeyDate = readerValidKeyDate;
    }

    public String getReaderValidKey() {
        return readerValidKey;
    }

    public void setReaderValidKey(String readerValidKey) {
        this.readerValidKey = readerValidKey;
    }

    public boolean isAutomaticReader() {
        return automaticReader;
    }

    public void setAutomaticReader(boolean automaticReader) {
        this.automaticReader = automaticReader;
    }

    public int getGattFailedCounter() {
        return gattFailedCounter;
    }

    public void setGattFailedCounter(int gattFailedCounter) {
        this.gattFailedCounter = gattFailedCounter;
    }

    public String getModeOfOperationString() {
        return modeOfOperationString;
    }

    public void setModeOfOperationString(String modeOfOperationString) {
        this.modeOfOperationString = modeOfOperationString;
    }

    public int getReaderLocation() {
        return readerLocation;
    }

    public void setReaderLocation(int readerLocation) {
        this.readerLocation = readerLocation;
    }

    public String getReaderLocationString() {
        return readerLocationString;
    }

    public boolean isOfflineTypeLock() {
        return offlineTypeLock;
    }

    public void setOfflineTypeLock(boolean offlineTypeLock) {
        this.offlineTypeLock = offlineTypeLock;
    }

    public int getNonBLEReaderFlag() {
        return nonBLEReaderFlag;
    }

    public void setNonBLEReaderFlag(int nonBLEReaderFlag) {
        this.nonBLEReaderFlag = nonBLEReaderFlag;
    }

    public void setReaderLocationString(String readerLocationString) {
        this.readerLocationString = readerLocationString;
    }

    public int getReaderModeOfOperation() {
        return readerModeOfOperation;
    }

    public void setReaderModeOfOperation(int readerModeOfOperation) {
        this.readerModeOfOperation = readerModeOfOperation;
    }

    /**
     * Returns isRemoteUnlock, which comes from the JSON key "IsRemoteUnlock", not
     * remoteUnlockMode. It may return null.
     */
    public Boolean getRemoteUnlock() {
        return isRemoteUnlock;
    }

    public void setRemoteUnlock(Boolean remoteUnlock) {
        isRemoteUnlock = remoteUnlock;
    }

    public Integer getRemoteUnlockSupport() {
        return remoteUnlockSupport;
    }

    public void setRemoteUnlockSupport(Integer remoteUnlockSupport) {
        this.remoteUnlockSupport = remoteUnlockSupport;
    }

    public synchronized boolean isDoorOpenedStatusNotified() {
        return doorOpenedStatusNotified;
    }

    public synchronized void setDoorOpenedStatusNotified(boolean doorOpenedStatusNotified) {
        this.doorOpenedStatusNotified = doorOpenedStatusNotified;
    }


    /**
     * For example, isRemoteUnlock null with remoteUnlockSupport 1 gives true, and isRemoteUnlock
     * false with remoteUnlockSupport 2 gives false. remoteUnlockMode plays no part.
     */
    public boolean isRemoteUnlockingEnabled() {

        // The second operand runs only when isRemoteUnlock is null or false. It then treats a
        // null remoteUnlockSupport as not enabled.
        return (isRemoteUnlock != null && isRemoteUnlock) || (remoteUnlockSupport != null && remoteUnlockSupport == 1);
    }



    public Integer getRemoteUnlockMode() {
        return remoteUnlockMode;
    }

    public void setRemoteUnlockMode(Integer remoteUnlockMode) {
        this.remoteUnlockMode = remoteUnlockMode;
    }

    /**
     * Recomputes each derived field from readerType, validKeys and the helper checks. readerType
     * must be non-null, because the mask tests unbox it. Call this again after readerType or
     * validKeys change so the derived fields follow.
     */
    public void process() {
        // The reader-kind flags are reset first because resolveModeFromFlags runs only when no
        // mode bit matches and stops at its first match. Without the reset, a flag set by an
        // earlier call would stay true. For example, a reader processed once as LEQ and later
        // given readerType 0x200000 would otherwise keep leqReader true.
        leqReader=false;
        automaticReader=false;
        elevatorReader=false;
        turnsTileReader =false;
        offlineTypeLock = false;
        modeOfOperationString=null;
        // The -1 values are placeholders. The steps below overwrite modeOfOperation,
        // readerModeOfOperation and readerLocation on every path, so -1 remains only if a step
        // throws.
        modeOfOperation=-1;
        readerLocation=-1;
        readerModeOfOperation = -1;
        readerLocationString=null;
        readerValidKeyDate = null;
        // Only positive counts are cleared; a negative elevatorCounter is left as it is.
        if (elevatorCounter>0) { elevatorCounter = 0; }
        if (elevatorReaderFlag) { elevatorReaderFlag = false; }
        // Keys are sorted before any later step reads them.
        KSBLEServiceHelper.sortValidKeys(this.validKeys);
        resolveOfflineTypeLock();
        // The mode must be resolved before updateVkkReaderFlag and resolveModeOfOperationString,
        // which read modeOfOperation and readerModeOfOperation.
        resolveModeOfOperation();
        resolveReaderLocation();
        updateVkkReaderFlag();
        resolveModeOfOperationString();
    }
    private void resolveOfflineTypeLock() {
        // The helper receives this object, so it sees the state left by the reset and the key
        // sort.
        offlineTypeLock = KSBLEServiceHelper.isOfflineTypeLock(this);
    }
    private void resolveModeOfOperationString() {
        // Labels readerModeOfOperation, not modeOfOperation, so a fallback reader is labelled with
        // 2 or 0 rather than its flag-based mode. The lookup uses the app context from the manager
        // singleton.
        modeOfOperationString = KSBLEUtil.getDoorModeLabel(DallanexManager.getInstance().getAppContext(), readerModeOfOperation);
    }
    private void updateVkkReaderFlag() {
        // This is true only when readerType has 0x200000 set and both 0x800000 and 0x400000 clear,
        // because the flag fallback never yields 1.
        vkkReader = modeOfOperation == 1;
    }
    /**
     * Each check stores the helper's answer in its field and returns it, so resolveModeFromFlags
     * picks a mode and records the reader kind in one pass.
     */
    private boolean checkLeqReader() {
        leqReader = KSBLEServiceHelper.isLeqReader(this);
        return leqReader;
    }
    private boolean checkElevatorReader() {
        elevatorReader = KSBLEServiceHelper.isElevatorReader(this);
        return elevatorReader;
    }
    private boolean checkAutomaticReader() {
        automaticReader = KSBLEServiceHelper.isAutomaticReader(this);
        return automaticReader;
    }
    private boolean checkTurnsTileReader() {
        turnsTileReader = KSBLEServiceHelper.isTurnsTileReader(this);
        return turnsTileReader;
    }
    // Derives the door mode from the reader type bit mask, falling back to the reader flags.
    private void resolveModeOfOperation() {
        // Combined masks are tested before single bits so that two set bits win over one. For
        // example, readerType 0xA00000 gives 5 here, where testing 0x800000 first would give 4.
        // For 0x600000, 0xA00000 & 0x600000 is 0x200000, so the first test fails and the second
        // gives 3.
        if ((0xa00000 & this.readerType) == 0xa00000) {
            modeOfOperation = 5;
            readerModeOfOperation = 5;
        } else if ((0x600000 & this.readerType) == 0x600000) {
            modeOfOperation = 3;
            readerModeOfOperation = 3;
        } else if ( (0x800000 & this.readerType) == 0x800000 ) {
            modeOfOperation = 4;
            readerModeOfOperation = 4;
        } else if ( (0x200000 & this.readerType) == 0x200000 ) {
            modeOfOperation = 1;
            readerModeOfOperation = 1;
        } else {
            // The 2 assigned to modeOfOperation here is overwritten by resolveModeFromFlags on the
            // next step, so only readerModeOfOperation keeps 2. With 0x400000 clear,
            // readerModeOfOperation is 0.
            if ( (0x400000 & this.readerType) == 0x400000) {
                modeOfOperation = 2;
                readerModeOfOperation = 2;
            } else {
                readerModeOfOperation = 0;
            }
            resolveModeFromFlags();
        }
    }
    private void resolveReaderLocation() {
        // The numeric location code comes first because the label lookup takes it as input.
        readerLocation = KSBLEUtil.getReaderTypeCode(this);
        readerLocationString = KSBLEUtil.getReaderTypeLabel(DallanexManager.getInstance().getAppContext(), readerLocation);
    }
    /**
     * The checks run in priority order: LEQ, then elevator, then turnstile, then automatic. After
     * a match the later checks are skipped, so their fields keep the false set by process(). For
     * example, a reader that is both LEQ and elevator gets mode 8, and elevatorReader stays false.
     */
    private void resolveModeFromFlags() {

        if (checkLeqReader()) {
            modeOfOperation = 8;
        }
        else if(checkElevatorReader()) {
            modeOfOperation = 7;
        }
        else if(checkTurnsTileReader()) {
            modeOfOperation = 9;
        }
        else if(checkAutomaticReader()) {
            modeOfOperation = 10;
        }
        else {
            modeOfOperation = 0;
        }
    }
    /**
     * The helper computes the key from this object on each call; no field caches the result.
     */
    public String getReaderValidBLEKey() {
        return KSBLEServiceHelper.getReaderBleKey(this);
    }

    /**
     * Two readers are equal when their readerIds match, whatever else differs, so collections
     * treat a refreshed copy of a reader as the same element. If this object's readerId is null,
     * the call on it throws NullPointerException, while a null id on the other object gives false.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if(obj instanceof KSReaderNetworkData) {
            KSReaderNetworkData data = (KSReaderNetworkData)obj;
            result = (getReaderId().equals(data.getReaderId()));
        }

        return result;
    }

    @Override
    public int hashCode() {
        return readerId != null ? readerId.hashCode() : 0;
    }
}
