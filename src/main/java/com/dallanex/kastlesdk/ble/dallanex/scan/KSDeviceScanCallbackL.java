/*
 * Receives Lollipop-and-later scan results and failures for the Dallanex scanner. Each result that
 * has a scan record is wrapped in a KSBLEDallanexDevice and handed to the callback. Every result
 * also resets the scan-failure counter held in the shared KSBLEServiceDataModel. Registration
 * failures raise that counter, and the third one in a row (below Android O) notifies the app and
 * restarts the BLE service.
 */
package com.dallanex.kastlesdk.ble.dallanex.scan;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;

import com.dallanex.kastlesdk.DallanexConstants;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceScanCallback;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logging.KSLogger;

import java.util.List;

/**Used to create callback for scanning on Android Version 5.0 and above
 * **/

public class KSDeviceScanCallbackL  extends android.bluetooth.le.ScanCallback {
    private static final String TAG = KSDeviceScanCallbackL.class.getCanonicalName();

    private KSBLEDeviceScanCallback callback;

    /**
     * Constructor for Dallanex Device Scan Callback
     *
     * @param callback
     *            Callback for scanned device
     */
    public KSDeviceScanCallbackL(KSBLEDeviceScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // A delivered result shows scanning works, so the run of consecutive failures that
        // onScanFailed counts toward its threshold of 3 starts over.
        KSBLEServiceDataModel.getInstance().setScanFailedCounter(0);
        if(result != null) {
            if(result.getScanRecord() != null) {
                KSBLEDallanexDevice scannedDevice = new KSBLEDallanexDevice();
                scannedDevice.setBluetoothDevice(result.getDevice());
                scannedDevice.setRssi(result.getRssi());
                scannedDevice.setScanRecordBytes(result.getScanRecord().getBytes());
                scannedDevice.setHardwareAddress(result.getDevice().getAddress());
                callback.onScanBLEDevice(scannedDevice);
            }
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Batch results are not unpacked and only the base class handling runs, so results
        // delivered in batches never reach the callback.
        super.onBatchScanResults(results);
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Clears the flag in the shared data model; the scanner's own scanningInProgress field is
        // a separate value and stays as it was.
        KSBLEServiceDataModel.getInstance().setScanningInProgress(false);
        KSLogger.e(null, TAG, "Error Code - " + errorCode);
        if(errorCode == ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
            KSLogger.e(null, TAG, "Error Code - " + "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED");

            KSBLEServiceDataModel serviceDataModel = KSBLEServiceDataModel.getInstance();
            serviceDataModel.setScanFailedCounter(serviceDataModel.getScanFailedCounter() + 1);
            // Example: a counter at 2 becomes 3 on the next registration failure, meets the
            // threshold and is reset to 0 before recovery, so three more failures are needed to
            // trigger it again.
            if(serviceDataModel.getScanFailedCounter() >= 3) {
                serviceDataModel.setScanFailedCounter(0);
                // On Android O and later the counter is still reset, but no notification or
                // restart happens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    KSBLEReaderErrorModel readerErrorModel = new KSBLEReaderErrorModel();
                    readerErrorModel.setErrorCode(DallanexConstants.KSBLEReaderErrorCode.RESTART_PROCESS_ON_SCANNING_FAILED);
                    Context context = DallanexManager.getInstance().getAppContext();
                    if(context != null) {
                        readerErrorModel.setErrorMessage(context.getString(R.string.notification_restart_app_on_reader_scanning_failed));
                    }
                    KSLogger.i(null, TAG, "Notify App - To Restart App Process");
                    DallanexManager.getInstance().notifyBLEFailure(readerErrorModel);
                    // Stops the BLE service, blocks this callback's thread for 50 ms, then starts
                    // the service again.
                    KSBLEManager.getInstance().stopBLEService();
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        KSLogger.exception(null, TAG, e);
                    }
                    KSLogger.i(null, TAG, "Restart BLE Service after failure of start scanning");
                    KSBLEManager.getInstance().startBLEService(1);

                }
            }
        }
    }
}
