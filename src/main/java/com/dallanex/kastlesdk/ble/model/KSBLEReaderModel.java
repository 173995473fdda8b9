/*
 * Mutable record describing one reader: identity, zone, signal strength, mode, type, door state
 * and flags. Each field is set and read on its own with no validation, so this class does not keep
 * paired values in step.
 */
package com.dallanex.kastlesdk.ble.model;

public class KSBLEReaderModel {

    private String description;
    private int readerId;
    private int readerZone;
    /**
     * Stored as given, with no sign or range enforced.
     */
    private int readerRSSI;
    private int readerModeOfOperation;
    /**
     * Held apart from readerModeOfOperation; setting either leaves the other unchanged, so callers
     * must set both to keep them matching.
     */
    private String readerModeOfOperationString;
    /**
     * Likewise independent of the numeric readerType below.
     */
    private String readerTypeString;
    private String deviceType;
    private int readerType;
    private String identifier;
    private boolean ncbleIntentRequired;
    private boolean doorOpened;
    /**
     * Not tied to doorOpened in code: clearing that flag does not reset this time.
     */
    private long doorOpenTime;
    private boolean readerTappingEnabled;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The getter and setter spell the acronym in capitals, unlike the field.
     */
    public boolean isNCBLEIntentRequired() {
        return ncbleIntentRequired;
    }

    public void setNCBLEIntentRequired(boolean ncbleIntentRequired) {
        this.ncbleIntentRequired = ncbleIntentRequired;
    }

    public int getReaderId() {
        return readerId;
    }

    public void setReaderId(int readerId) {
        this.readerId = readerId;
    }

    public int getReaderZone() {
        return readerZone;
    }

    public void setReaderZone(int readerZone) {
        this.readerZone = readerZone;
    }

    public int getReaderRSSI() {
        return readerRSSI;
    }

    public void setReaderRSSI(int readerRSSI) {
        this.readerRSSI = readerRSSI;
    }

    public boolean isDoorOpened() {
        return doorOpened;
    }

    /**
     * The setter is named setIsDoorOpened while the getter is isDoorOpened, so bean-style
     * introspection treats them as two separate properties rather than one read-write pair.
     */
    public void setIsDoorOpened(boolean doorOpened) {
        this.doorOpened = doorOpened;
    }

    public long getDoorOpenTime() {
        return doorOpenTime;
    }

    public void setDoorOpenTime(long doorOpenTime) {
        this.doorOpenTime = doorOpenTime;
    }

    public int getReaderModeOfOperation() {
        return readerModeOfOperation;
    }

    public void setReaderModeOfOperation(int readerModeOfOperation) {
        this.readerModeOfOperation = readerModeOfOperation;
    }

    public boolean isReaderTappingEnabled() {
        return readerTappingEnabled;
    }

    /**
     * Uses the same setIs naming as setIsDoorOpened.
     */
    public void setIsReaderTappingEnabled(boolean readerTappingEnabled) {
        this.readerTappingEnabled = readerTappingEnabled;
    }

    public String getReaderTypeString() {
        return readerTypeString;
    }

    public void setReaderTypeString(String readerTypeString) {
        this.readerTypeString = readerTypeString;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getReaderType() {
        return readerType;
    }

    public void setReaderType(int readerType) {
        this.readerType = readerType;
    }

    public String getReaderModeOfOperationString() {
        return readerModeOfOperationString;
    }

    public void setReaderModeOfOperationString(String readerModeOfOperationString) {
        this.readerModeOfOperationString = readerModeOfOperationString;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
