/*
 * Turns each advertisement from the pre-Lollipop BluetoothAdapter.LeScanCallback into a
 * KSBLEDallanexDevice and passes it to the KSBLEDeviceScanCallback given at construction; the
 * Dallanex scanner registers itself there, so every device passes through its RSSI filter and
 * parsing.
 */
package com.dallanex.kastlesdk.ble.dallanex.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceScanCallback;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;

/**
 * Class to maintain a Callback for Scanning below Android Version 5.0
 */

public class KSDeviceScanCallback implements BluetoothAdapter.LeScanCallback {

    private KSBLEDeviceScanCallback callback;

    /**
     * Constructor for Device Scan Callback
     *
     * @param callback
     *            Callback for scanned device
     */
    public KSDeviceScanCallback(KSBLEDeviceScanCallback callback) {
        super();
        this.callback = callback;
    }


    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        KSBLEDallanexDevice scannedDevice = new KSBLEDallanexDevice();
        // When device or scanRecord is null, an empty device is still forwarded, but it has no
        // scan record bytes, so the scanner never parses it.
        if(device != null && scanRecord != null) {
            scannedDevice.setBluetoothDevice(device);
            scannedDevice.setRssi(rssi);
            scannedDevice.setScanRecordBytes(scanRecord);
            scannedDevice.setHardwareAddress(device.getAddress());
        }
        this.callback.onScanBLEDevice(scannedDevice);


    }
}
