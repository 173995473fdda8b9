package com.dallanex.kastlesdk.ble.dallanex;

import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceProcessor;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.util.constant.KSBLEConstants;
import com.dallanex.kastlesdk.ble.util.constant.KSDoorModeOfOperation;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

/**
 * Decides what to do with the nearest Dallanex reader: unlock it over GATT when the user tapped it,
 * or when it is a hands-free reader and its signal reached the reader's action RSSI; otherwise
 * report it as the selected reader (door open while inside the door wait time).
 */
public class KSBLEDeviceDallanexProcessor implements KSBLEDeviceProcessor {
    private static final String TAG = KSBLEDeviceDallanexProcessor.class.getCanonicalName();

    @Override
    public void process(KSBLEDevice device) {
        KSReaderNetworkData reader = device != null ? device.getAuthorizeReader() : null;
        if (reader == null) {
            return;
        }
        KSBLEServiceEngine engine = KSBLEServiceEngine.getInstance();
        // Skip while a connection or an unlock is already running, so repeated scan results cannot
        // start a second connect.
        if (engine.isGattConnectionInProgress() || engine.isUnlockInProgress()) {
            return;
        }
        // True while now is before doorOpenTime plus the wait time, so the selected reader is
        // reported with the door open during that window.
        boolean doorOpenedRecently = reader.getDoorOpenTime() + KSBLEConstants.DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS > System.currentTimeMillis();
        // RSSI is negative dBm. An action RSSI of 0 or above never triggers hands-free. With -70,
        // a device at -65 unlocks and one at -75 does not.
        boolean handsFreeInRange = reader.getReaderModeOfOperation() == KSDoorModeOfOperation.HANDS_FREE
                && reader.getCalibratedActionRSSI() < 0
                && device.getRssi() >= reader.getCalibratedActionRSSI();
        // A tap unlocks even inside the door wait time. Hands-free waits until that time has
        // passed.
        if (reader.isTappedToOpen() || (handsFreeInRange && !doorOpenedRecently)) {
            KSLogger.i(null, TAG, "Unlock reader " + device.getReaderId() + " RSSI " + device.getRssi());
            reader.setNotifyDoorOpen(2);
            engine.connect(device);
        } else {
            engine.updateSelectedReader(device, doorOpenedRecently);
        }
    }
}
