/*
 * Mutable record for one scanned BLE reader: type, reader id, signal strength, scan counter,
 * timing values, hardware address and authorizing network data. Setters store values unchecked, so
 * callers fill it piece by piece. Natural order sorts by descending RSSI, while the nested
 * comparator sorts by descending scan counter instead.
 */
package com.dallanex.kastlesdk.ble.model;

import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

import java.util.Comparator;

public class KSBLEDevice implements Comparable<KSBLEDevice> {

    private String deviceType;
    private KSReaderNetworkData authorizeReader;
    private int readerId;
    private int rssi;
    private int scanCounter;
    private long startProcessingTime;
    private long scanTime;
    private String hardwareAddress;

    public KSBLEDevice(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Leaves deviceType null and every numeric field at zero until the setters run.
     */
    public KSBLEDevice() {

    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public KSReaderNetworkData getAuthorizeReader() {
        return authorizeReader;
    }

    public void setAuthorizeReader(KSReaderNetworkData authorizeReader) {
        this.authorizeReader = authorizeReader;
    }

    public int getReaderId() {
        return readerId;
    }

    public void setReaderId(int readerId) {
        this.readerId = readerId;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getScanCounter() {
        return scanCounter;
    }

    public void setScanCounter(int scanCounter) {
        this.scanCounter = scanCounter;
    }

    public long getStartProcessingTime() {
        return startProcessingTime;
    }

    public void setStartProcessingTime(long startProcessingTime) {
        this.startProcessingTime = startProcessingTime;
    }

    public long getScanTime() {
        return scanTime;
    }

    public void setScanTime(long scanTime) {
        this.scanTime = scanTime;
    }

    public String getHardwareAddress() {
        return hardwareAddress;
    }

    public void setHardwareAddress(String hardwareAddress) {
        this.hardwareAddress = hardwareAddress;
    }

    @Override
    public int compareTo(KSBLEDevice dallanexPair) {
        // Uses comparisons rather than subtraction, so extreme values cannot overflow; for
        // example, RSSI -50 against -70 yields -1, placing the stronger -50 first, and equal
        // values yield 0.
        return getRssi() > dallanexPair.getRssi() ? -1 : getRssi() < dallanexPair.getRssi() ? 1 : 0;
    }

    @Override
    public boolean equals(Object other) {
        // Returns true only when the other object is a KSBLEDallanexDevice with the same reader
        // id. Any other type, or null, gives false, and every other field is ignored.
        if (other instanceof KSBLEDallanexDevice) {
            KSBLEDallanexDevice otherReader = (KSBLEDallanexDevice) other;
            return ((otherReader.getReaderId() == this.getReaderId()));
        } else {
            return false;
        }
    }

    public static class KSScannedReaderCounterComparator implements Comparator<KSBLEDevice> {

        @Override
        public int compare(KSBLEDevice KSBLEDevice1, KSBLEDevice KSBLEDevice2) {
            // A higher scan counter sorts first: counters 5 and 2 yield -1, so the device seen
            // five times comes before the one seen twice.
            int counterDiff = KSBLEDevice1.getScanCounter() > KSBLEDevice2.getScanCounter() ? -1 : KSBLEDevice1.getScanCounter() < KSBLEDevice2.getScanCounter() ? 1 : 0;
            return counterDiff;
        }
    }
}
