/*
 * Holds the BLE scanning service's shared state: screen, phone and VKK flags, scan counters and
 * timestamps, reader and card data, and the devices seen in recent scans. getInstance creates one
 * instance lazily, and all callers share it. initialize must run before scanned readers can be
 * added. setIsInitializationDone resets the transient fields, installs an empty scanned list and
 * only then stores the flag. Device-list, device-map and screen-flag methods lock on the instance;
 * the other accessors do not.
 */
package com.dallanex.kastlesdk.ble.model;

import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSBuildingLocationNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.database.KSReadersDatabaseService;

import java.util.ArrayList;
import java.util.List;

public class KSBLEServiceDataModel {

    private static final String logTag = KSBLEServiceDataModel.class.getCanonicalName();
    private static KSBLEServiceDataModel instance;
    /**
     * bleServiceRunning, appScreenOn and setupCompleted are not touched by
     * clearBLEServiceProperties, so they survive a reset.
     */
    private boolean bleServiceRunning = false;
    private boolean appScreenOn = false;
    private boolean setupCompleted = false;
    private boolean initializationDone = false;
    private boolean scanningInProgress;
    /**
     * Null until initialize runs. getScannedReaderInfoList hands out this same list object, not a
     * copy.
     */
    private ArrayList<KSBLEDevice> scannedReaderInfoList;
    /**
     * Keyed by reader id. It is created by the first addBLEDeviceMapping and is only emptied,
     * never dropped, afterwards.
     */
    private ArrayMap<Integer, KSBLEDevice> scanningDeviceMapping;
    /**
     * serviceUUID and the reader, card and building data below keep their values across resets;
     * only their setters change them.
     */
    private String[] serviceUUID;
    /**
     * Nothing in this class increments this counter; callers set it, and a reset returns it to 0.
     */
    private int scanFailedCounter = 0;
    private KSCardDetailsNetworkData cardDetails;
    private List<KSReaderNetworkData> bleReaderList;
    private int scanRecordUnavailableCounter = 0;
    private List<KSBuildingLocationNetworkData> buildingLocationList;
    /**
     * The screen-action flag, its time and lowPowerModeScanningTime are not cleared on reset.
     */
    private boolean isDeviceScreenActionOn;
    private long deviceScreenActionOnTime;
    private long lowPowerModeScanningTime;
    /**
     * deviceCalibration and defaultScanTime return to 0 on reset.
     */
    private int deviceCalibration;
    /**
     * Unlike lastReaderScanStartTime, lastReaderConnectTime and
     * lastKaslteReaderCredentialsWriteTime, this timestamp is not set back to 0 on reset.
     */
    private long lastReaderScanTime = 0;
    private long lastReaderScanStartTime;
    /**
     * vkkGiven, vkkReader, startLookingForVKK, phoneInPocket and phoneHookOff all return to false
     * on reset.
     */
    private boolean vkkGiven;
    private boolean vkkReader;
    private boolean startLookingForVKK;
    private boolean phoneInPocket;
    private boolean phoneHookOff;
    private int lastScanReaderId;
    private int defaultScanTime;
    /**
     * major, minor, rssiValue, lastStepDetectedTime and handsFreeEnableInstIdList keep their
     * values across resets.
     */
    private int major;
    private int minor;
    private int rssiValue;
    private long lastStepDetectedTime;
    private long lastReaderConnectTime;
    private List<Integer> handsFreeEnableInstIdList;
    private long lastKaslteReaderCredentialsWriteTime;

    private KSBLEServiceDataModel() {
    }

    /**
     * The outer null test skips locking once the instance exists. The inner test, repeated under
     * the class lock, stops a thread that waited for the lock from creating a second instance.
     */
    public static KSBLEServiceDataModel getInstance() {
        if (instance == null) {
            synchronized (KSBLEServiceDataModel.class) {
                if (instance == null) {
                    KSLogger.i(null, logTag, "BLE Model Instance created");
                    instance = new KSBLEServiceDataModel();

                }
            }
        }
        return instance;
    }

    /**
     * Always installs a new empty list, dropping the devices in the old one. References obtained
     * earlier keep pointing to the old list.
     */
    public void initialize() {
        scannedReaderInfoList = new ArrayList<>();
    }

    /**
     * Clears the scanned list in place, so holders of its reference also see it empty, and empties
     * the device map. It sets initializationDone to false; only setIsInitializationDone sets it
     * again.
     */
    public void clearBLEServiceProperties() {
        KSLogger.i(null, logTag, "reset called");
        if (scannedReaderInfoList != null) {
            scannedReaderInfoList.clear();
        }
        clearScanningDeviceMapping();
        this.initializationDone = false;
        this.scanningInProgress = false;
        this.scanFailedCounter = 0;
        this.scanRecordUnavailableCounter = 0;
        this.defaultScanTime = 0;
        this.phoneHookOff = false;
        this.phoneInPocket = false;
        this.startLookingForVKK = false;
        this.deviceCalibration = 0;
        this.vkkGiven = false;
        this.vkkReader = false;
        this.lastReaderConnectTime = 0;
        this.lastReaderScanStartTime = 0;
        this.lastKaslteReaderCredentialsWriteTime = 0;
    }

    public ArrayList<KSBLEDevice> getScannedReaderInfoList() {
        return scannedReaderInfoList;
    }

    public void setScannedReaderInfoList(ArrayList<KSBLEDevice> scannedReaderInfoList) {
        this.scannedReaderInfoList = scannedReaderInfoList;
    }

    public int getScanFailedCounter() {
        return scanFailedCounter;
    }

    public void setScanFailedCounter(int scanFailedCounter) {
        this.scanFailedCounter = scanFailedCounter;
    }

    public String[] getServiceUUID() {
        return serviceUUID;
    }

    public void setServiceUUID(String[] serviceUUID) {
        this.serviceUUID = serviceUUID;
    }

    public List<KSReaderNetworkData> getBLEReaderList() {
        return bleReaderList;
    }

    public void setBLEReaderList(List<KSReaderNetworkData> bleReaderList) {
        this.bleReaderList = bleReaderList;
    }

    public KSCardDetailsNetworkData getCardDetails() {
        return cardDetails;
    }

    public void setCardDetails(KSCardDetailsNetworkData cardDetails) {
        this.cardDetails = cardDetails;
    }

    public boolean isScanningInProgress() {
        return scanningInProgress;
    }

    public void setScanningInProgress(boolean scanningInProgress) {
        this.scanningInProgress = scanningInProgress;
    }

    public boolean isBLEServiceRunning() {
        return bleServiceRunning;
    }

    public void setBLEServiceRunning(boolean bleServiceRunning) {
        this.bleServiceRunning = bleServiceRunning;
    }

    /**
     * These two accessors lock on the instance, unlike the other flags here.
     */
    public synchronized boolean isIsAppScreenOn() {
        return appScreenOn;
    }

    public synchronized void setIsAppScreenOn(boolean appScreenOn) {
        this.appScreenOn = appScreenOn;
    }

    public boolean isSetupCompleted() {
        return setupCompleted;
    }

    public void setSetupCompleted(boolean setupCompleted) {
        this.setupCompleted = setupCompleted;
    }

    public boolean isIsInitializationDone() {
        return initializationDone;
    }

    /**
     * Order matters: the reset sets initializationDone to false, so the flag is stored last.
     * Passing false still runs the full reset.
     */
    public void setIsInitializationDone(boolean initializationDone) {
        KSLogger.i(null, logTag, "initialization done");
        clearBLEServiceProperties();
        initialize();
        this.initializationDone = initializationDone;
    }

    /**
     * Only sends an Intent with action "SETUP_BLE_MODEL" to
     * KSReadersDatabaseService.startDatabaseWork; no field of this object is set here.
     */
    public synchronized void setupBLEServiceData(Context context) {
        Intent sdkIntent = new Intent("SETUP_BLE_MODEL");
        KSReadersDatabaseService.startDatabaseWork(context, sdkIntent);
    }

    public int getScanRecordUnavailableCounter() {
        return scanRecordUnavailableCounter;
    }

    public void setScanRecordUnavailableCounter(int scanRecordUnavailableCounter) {
        this.scanRecordUnavailableCounter = scanRecordUnavailableCounter;
    }

    /**
     * Adds one to the counter that clearBLEServiceProperties resets to 0 and
     * setScanRecordUnavailableCounter overwrites.
     */
    public void increaseScanRecordUnavailableCounter() {
        this.scanRecordUnavailableCounter++;
    }

    public List<KSBuildingLocationNetworkData> getBuildingLocationList() {
        return buildingLocationList;
    }

    public void setBuildingLocationList(List<KSBuildingLocationNetworkData> buildingLocationList) {
        this.buildingLocationList = buildingLocationList;
    }

    public boolean isIsDeviceScreenActionOn() {
        return isDeviceScreenActionOn;
    }

    public void setIsDeviceScreenActionOn(boolean deviceScreenActionOn) {
        isDeviceScreenActionOn = deviceScreenActionOn;
    }

    public long getDeviceScreenActionOnTime() {
        return deviceScreenActionOnTime;
    }

    public void setDeviceScreenActionOnTime(long deviceScreenActionOnTime) {
        this.deviceScreenActionOnTime = deviceScreenActionOnTime;
    }

    public long getLowPowerModeScanningTime() {
        return lowPowerModeScanningTime;
    }

    public void setLowPowerModeScanningTime(long lowPowerModeScanningTime) {
        this.lowPowerModeScanningTime = lowPowerModeScanningTime;
    }

    public int getDeviceCalibration() {
        return deviceCalibration;
    }

    public void setDeviceCalibration(int deviceCalibration) {
        this.deviceCalibration = deviceCalibration;
    }

    public boolean isPhoneHookOff() {
        return phoneHookOff;
    }

    public void setIsPhoneHookOff(boolean phoneHookOff) {
        this.phoneHookOff = phoneHookOff;
    }

    public boolean isIsPhoneInPocket() {
        return phoneInPocket;
    }

    public void setIsPhoneInPocket(boolean phoneInPocket) {
        this.phoneInPocket = phoneInPocket;
    }

    public boolean isVKKReader() {
        return vkkReader;
    }

    public void setIsVKKReader(boolean vkkReader) {
        this.vkkReader = vkkReader;
    }

    public boolean isIsVKKGiven() {
        return vkkGiven;
    }

    public void setIsVKKGiven(boolean vkkGiven) {
        this.vkkGiven = vkkGiven;
    }

    public boolean isStartLookingForVKK() {
        return startLookingForVKK;
    }

    public void setStartLookingForVKK(boolean startLookingForVKK) {
        this.startLookingForVKK = startLookingForVKK;
    }

    public long getLastReaderScanTime() {
        return lastReaderScanTime;
    }

    public void setLastReaderScanTime(long lastReaderScanTime) {
        this.lastReaderScanTime = lastReaderScanTime;
    }

    public int getLastScanReaderId() {
        return lastScanReaderId;
    }

    public void setLastScanReaderId(int lastScanReaderId) {
        this.lastScanReaderId = lastScanReaderId;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getRSSIValue() {
        return rssiValue;
    }

    public void setRSSIValue(int rssiValue) {
        this.rssiValue = rssiValue;
    }

    public long getLastStepDetectedTime() {
        return lastStepDetectedTime;
    }

    public void setLastStepDetectedTime(long lastStepDetectedTime) {
        this.lastStepDetectedTime = lastStepDetectedTime;
    }

    public int getDefaultScanTime() {
        return defaultScanTime;
    }

    public void setDefaultScanTime(int defaultScanTime) {
        this.defaultScanTime = defaultScanTime;
    }

    public long getLastReaderScanStartTime() {
        return lastReaderScanStartTime;
    }

    public void setLastReaderScanStartTime(long lastReaderScanStartTime) {
        this.lastReaderScanStartTime = lastReaderScanStartTime;
    }

    public long getLastReaderConnectTime() {
        return lastReaderConnectTime;
    }

    public void setLastReaderConnectTime(long lastReaderConnectTime) {
        this.lastReaderConnectTime = lastReaderConnectTime;
    }

    public List<Integer> getHandsFreeEnableInstIdList() {
        return handsFreeEnableInstIdList;
    }

    public void setHandsFreeEnableInstIdList(List<Integer> handsFreeEnableInstIdList) {
        this.handsFreeEnableInstIdList = handsFreeEnableInstIdList;
    }

    public long getLastKaslteReaderCredentialsWriteTime() {
        return lastKaslteReaderCredentialsWriteTime;
    }

    public void setLastKaslteReaderCredentialsWriteTime(long lastKaslteReaderCredentialsWriteTime) {
        this.lastKaslteReaderCredentialsWriteTime = lastKaslteReaderCredentialsWriteTime;
    }

    /**
     * A later device with the same reader id replaces the earlier one.
     */
    public synchronized void addBLEDeviceMapping(KSBLEDevice dallanexReader) {
        if (scanningDeviceMapping == null) {
            scanningDeviceMapping = new ArrayMap<>();
        }
        scanningDeviceMapping.put(dallanexReader.getReaderId(), dallanexReader);
    }

    public synchronized void clearScanningDeviceMapping() {
        if (scanningDeviceMapping != null) {
            scanningDeviceMapping.clear();
        }
    }

    /**
     * Returns null both when nothing is mapped under readerId and when the map was never created.
     */
    public synchronized KSBLEDevice getScanningDeviceFromMapping(int readerId) {
        return scanningDeviceMapping != null ? scanningDeviceMapping.get(readerId) : null;
    }

    /**
     * With checkFlag true and a non-empty list, drops every device scanned more than 1000 ms
     * before now. For example, a device scanned at t=5000 is removed at t=6001 but kept at t=6000.
     * The pruned shared list itself is returned; with checkFlag false it comes back untouched and
     * may be null.
     */
    public synchronized ArrayList<KSBLEDevice> getScannedReaderInfoList(boolean checkFlag) {
        ArrayList<KSBLEDevice> scannedReaderInfoList = new ArrayList<>();
        ArrayList<KSBLEDevice> scanReaderInfoList = getScannedReaderInfoList();

        if (scanReaderInfoList != null && scanReaderInfoList.size() > 0 && checkFlag) {
            KSLogger.d(null, logTag, "clear scan reader list");
            KSLogger.d(null, logTag, "Scan Device List Size : "+scanReaderInfoList.size());
            // Walking from the end means a removal never shifts an entry that has not been visited
            // yet.
            for (int index = scanReaderInfoList.size() - 1; index >= 0; index--) {
                KSBLEDevice ksbleDevice = scanReaderInfoList.get(index);
                if (System.currentTimeMillis() - ksbleDevice.getScanTime() > 1000) {
                    scanReaderInfoList.remove(index);
                    KSLogger.i(null, logTag, "Removed Item : " + ksbleDevice.getDeviceType() + " Reader ID : " + ksbleDevice.getReaderId());
                } else {
                    if (ksbleDevice.getDeviceType().equals("TELMETIA")) {
                        scannedReaderInfoList.add(ksbleDevice);
                    }
                }
            }
            setScannedReaderInfoList(scanReaderInfoList);
            KSLogger.d(null, logTag, "Scan Device List Size After Removed: "+scanReaderInfoList.size());
        }
        return scanReaderInfoList;
    }

    /**
     * Removes the first entry equal to the device, by KSBLEDevice.equals, and then appends it, so
     * re-adding a device moves it to the end. Nothing happens while the list is null.
     */
    public synchronized void addScannedReaderInfoItem(KSBLEDevice scannedReaderInfo) {
        if (getScannedReaderInfoList() != null) {
            KSLogger.i(null, logTag, "add scanned reader to reader list - Reader Id: " + scannedReaderInfo.getReaderId() +
                    ", Reader RSSI : " + scannedReaderInfo.getRssi() + ", Reader Type : " + scannedReaderInfo.getDeviceType() +
                    ", Reader Description : " + scannedReaderInfo.getAuthorizeReader().getDescription() + ", Reader Number : " +
                    scannedReaderInfo.getAuthorizeReader().getReaderNumber());

            getScannedReaderInfoList().remove(scannedReaderInfo);
            getScannedReaderInfoList().add(scannedReaderInfo);
        }
    }
}
