package com.dallanex.kastlesdk.ble;

import com.dallanex.kastlesdk.ble.model.KSBLEDevice;

/**
 * Interface subscribed from outside the SDK to provide custom objects
 * representing the tapped reader for use in the callbacks.
 */
public interface KSBLEDeviceTappedBuilder {
    /**
     * Receives the SDK's device and returns the object to hand to callbacks in its place.
     */
    KSBLEDevice buildTappedDeviceInstance(KSBLEDevice device);
}
