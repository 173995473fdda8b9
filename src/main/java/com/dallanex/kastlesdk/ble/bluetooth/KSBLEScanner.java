/*
 * Contract for one kind of scanner. It can start with or without a period, stop, report whether it
 * is running, and keep the start time that the timer-driven stop reads.
 */
package com.dallanex.kastlesdk.ble.bluetooth;

import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

public interface KSBLEScanner {

    boolean startScan(long scanPeriodMillis);
    boolean startScan();
    void stopScan();
    void process(KSBLEDevice device);

    boolean isScanningInProgress();
    void updateScanningInProgress(boolean scanInProgress);

    long getLastBLEScannedStartTime();
    void updateLastBLEScannedStartTime(long lastScannedStartTime);

}
