/*
 * Runs on each process-timer tick and picks the nearest scanned reader to act on. It does nothing
 * while a GATT connection is in progress. Consecutive ticks without an authorized nearby reader
 * are counted in the shared data model. After more than 20 such ticks, the engine is told that no
 * reader is selected. When a reader is found, the counter resets and the device is routed by its
 * type string: one type goes to a processor, and the other is handed to the engine as the
 * selected, not-unlocked reader.
 */
package com.dallanex.kastlesdk.ble.process;

import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.dallanex.KSBLEDeviceDallanexProcessor;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logging.KSLogger;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * class is for Dallanex Bluetooth Reader Processing Timer Task.
 */

public class KSReaderProcessTimerTask extends TimerTask {
    private static final String TAG = KSReaderProcessTimerTask.class.getCanonicalName();

    @Override
    public void run() {
        // Returning here leaves the unavailable counter untouched, so busy ticks neither count
        // toward nor reset it.
        if (KSBLEServiceEngine.getInstance().isGattConnectionInProgress()) {
            KSLogger.i(null, TAG, "Skip reader processing as existing gatt connection in progress");
            return;
        }
        KSBLEDevice selectedDevice = selectNearestDevice();

        KSBLEServiceDataModel model = KSBLEServiceDataModel.getInstance();

        if (selectedDevice == null) {
            model.increaseScanRecordUnavailableCounter();
            // The clear fires on the 21st consecutive empty tick and again on every empty tick
            // after it, until a reader appears.
            if (model.getScanRecordUnavailableCounter() > 20) {
                KSLogger.i(KSReaderProcessTimerTask.class, TAG, "Reader not available");
                handleDevice(null, false);
            }
        } else {
            //Reset scan record unavailable count.
            model.setScanRecordUnavailableCounter(0);
            // A device whose type matches neither value is ignored apart from the counter reset
            // above.
            if (selectedDevice.getDeviceType() == "DALLANEX") {
                KSLogger.i(KSReaderProcessTimerTask.class, TAG, "Process dallanex reader: "
                        + " Reader Id: " + selectedDevice.getReaderId()
                        + " Reader RSSI: " + selectedDevice.getRssi()
                        + " Reader Description : " + selectedDevice.getAuthorizeReader().getDescription()
                        + " Reader Number : " + selectedDevice.getAuthorizeReader().getReaderNumber());
                // Dallanex readers are processed directly, while Telmetia readers are only handed to
                // the engine as the selected reader, not unlocked.
                KSBLEDeviceDallanexProcessor bleDeviceDallanexProcessor = new KSBLEDeviceDallanexProcessor();
                bleDeviceDallanexProcessor.process(selectedDevice);
            } else if (selectedDevice.getDeviceType() == "TELMETIA") {
                KSLogger.i(KSReaderProcessTimerTask.class, TAG, "Display telmetia reader: "
                        + " Reader Id: " + selectedDevice.getReaderId()
                        + " Reader RSSI: " + selectedDevice.getRssi()
                        + " Reader Description : " + selectedDevice.getAuthorizeReader().getDescription()
                        + " Reader Number : " + selectedDevice.getAuthorizeReader().getReaderNumber());
                handleDevice(selectedDevice, false);
            }
        }
    }

    /**
     * Returns the nearest scanned device only when it has an authorized-reader record, and null
     * otherwise. It does not fall back to a farther device that is authorized.
     */
    private KSBLEDevice selectNearestDevice() {
        ArrayList<KSBLEDevice> list = KSBLEServiceDataModel.getInstance().getScannedReaderInfoList(true);
        KSBLEDevice unlockDevice = null;
        KSBLEDevice highestDevice = null;
        if (list != null && list.size() > 0) {
            highestDevice = KSBLEServiceHelper.findNearestDevice(list);
        }
        if (highestDevice != null) {
            if (highestDevice.getAuthorizeReader() != null) {
                unlockDevice = highestDevice;
            }
        }
        return unlockDevice;
    }

    /**
     * Every call in this class passes unlocked as false.
     */
    private void handleDevice(KSBLEDevice selectedDevice, boolean unlocked) {
        KSBLEServiceEngine.getInstance().updateSelectedReader(selectedDevice, unlocked);
    }
}
