/*
 * Accepts a tapped device only when it is a Telmetia device with an authorize reader and an access
 * device, returning it unchanged; in any other case it returns null.
 */
package com.dallanex.kastlesdk.telmetia;

import com.dallanex.kastlesdk.telmetia.model.KSBLETelmetiaDevice;
import com.dallanex.kastlesdk.ble.KSBLEDeviceTappedBuilder;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logging.KSLogger;

/**
 * Turns a tapped device into an Telmetia device ready to connect, or null.
 */
public class KSBLETelmetiaTappedBuilder implements KSBLEDeviceTappedBuilder {
    private static final String TAG = KSBLETelmetiaTappedBuilder.class.getCanonicalName();

    @Override
    public KSBLEDevice buildTappedDeviceInstance(KSBLEDevice deviceToProcess) {
        return validateTappedDevice(deviceToProcess);
    }

    private KSBLEDevice validateTappedDevice(KSBLEDevice deviceToProcess) {
        // Any missing part, or a device of another type, leads to null.
        if (deviceToProcess instanceof KSBLETelmetiaDevice
                && deviceToProcess.getAuthorizeReader() != null
                && ((KSBLETelmetiaDevice) deviceToProcess).getAccessDevice() != null) {
            KSLogger.i(null, TAG, "Connect to Telmetia Lock");
        } else {
            deviceToProcess = null;
        }
        // The scanning device mapping is cleared on both the accepted and the rejected path,
        // before the result is returned.
        KSBLEServiceDataModel.getInstance().clearScanningDeviceMapping();
        return deviceToProcess;
    }
}
