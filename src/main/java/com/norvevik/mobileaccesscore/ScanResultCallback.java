/*
 * Scan callback for BleScanner2 that turns each valid reader advertisement into a ParsedScanResult
 * for the scanner's listener. A single result is used only when Bluetooth is on and it has a scan
 * record, a device name and a listener to receive it. It must then pass the environment and
 * payload check and yield a device id other than -1. Scan failures are forwarded to the listener,
 * and batched results are only logged.
 */
package com.norvevik.mobileaccesscore;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

class ScanResultCallback extends ScanCallback {
    final BleScanner2 scanner;

    ScanResultCallback(BleScanner2 owner) {
        this.scanner = owner;
    }

    @Override // no.nordicsemi.android.support.v18.scanner.ScanCallback
    public void onBatchScanResults(List<ScanResult> results) {
        OpenpathLogging.v("batch scan results:");
        for (ScanResult r : results) {
            OpenpathLogging.v(r.toString());
        }
    }

    @Override // no.nordicsemi.android.support.v18.scanner.ScanCallback
    public void onScanFailed(int errorCode) {
        OpenpathLogging.e("scan failed with error " + errorCode);
        this.scanner.listener.onScanFailed(errorCode);
    }

    @Override // no.nordicsemi.android.support.v18.scanner.ScanCallback
    public void onScanResult(int callbackType, ScanResult result) {
        if (this.scanner.bluetoothState.isBluetoothEnabled() && result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null && this.scanner.listener != null) {
            String name = result.getScanRecord().getDeviceName();
            // parseDeviceId decodes the name a second time, so a valid name whose first four
            // payload bytes read as -1 is also dropped.
            if (this.scanner.isValidDeviceName(name) && BleScanner2.parseDeviceId(name) != -1) {
                this.scanner.listener.onDeviceFound(this.scanner.new ParsedScanResult(result));
            }
        }
    }
}
