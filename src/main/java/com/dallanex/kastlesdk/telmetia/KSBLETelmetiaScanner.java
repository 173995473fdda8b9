/*
 * Filters scan results from the Telmetia presenter and forwards Platinum devices that map to an
 * assigned stored reader. startScan creates a presenter when needed and starts it with this object
 * as callback. Each result is posted to the scanner handler, filtered by signal strength and
 * device type, then handed to process. process maps the device to a reader from the shared reader
 * list, first by a serial number decoded from the device and then by the device name, copies the
 * reader's fields onto the device, bumps its scan counter and calls scanCallback.
 * scanningInProgress and lastScanStartTime are shared with the engine through the getters and
 * update methods.
 */
package com.dallanex.kastlesdk.telmetia;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.telmetia.accesssdk.actions.AlPlatinumDevice;
import com.dallanex.kastlesdk.telmetia.model.KSBLETelmetiaDevice;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceScanCallback;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEScanner;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEScannerHandler;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

import java.util.Arrays;
import java.util.List;

/**
 * Scanner that passes Telmetia Platinum readers on only when they map to an assigned stored
 * reader.
 */
public class KSBLETelmetiaScanner implements KSBLEDeviceScanCallback, KSBLEScanner {
    private static final String TAG = KSBLETelmetiaScanner.class.getCanonicalName();

    /**
     * Created on the first start or stop call and reused afterwards.
     */
    private KSOfflineLockPresenter presenter;
    private boolean scanningInProgress;
    private long lastScanStartTime;

    private KSBLEDeviceScanCallback scanCallback;
    private KSBLEScannerHandler scannerHandler;

    public KSBLETelmetiaScanner(KSBLEDeviceScanCallback deviceScanCallback, KSBLEScannerHandler scannerHandler) {
        this.scanCallback = deviceScanCallback;
        this.scannerHandler = scannerHandler;
    }

    @Override
    public boolean startScan() {
        if (presenter == null)
            presenter = new KSOfflineLockPresenter();

        KSLogger.i(null, TAG, "Request to start telmetia scanning");
        // The timeout is the engine's scan period divided by 1000 with integer division, so 10000
        // becomes 10 and 999 becomes 0.
        presenter.startScanning(this, KSBLEServiceEngine.getInstance().getScanPeriod() / 1000);
        scanningInProgress = true;
        lastScanStartTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public boolean startScan(long scanTimeOut) {
        if (presenter == null)
            presenter = new KSOfflineLockPresenter();

        KSLogger.i(null, TAG, "Request to start telmetia scanning");
        // The cast applies to scanTimeOut before the division; 15000 gives 15 and 1500 gives 1.
        presenter.startScanning(this, (int) scanTimeOut / 1000);
        scanningInProgress = true;
        lastScanStartTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public void stopScan() {
        KSLogger.i(null, TAG, "Request to stop telmetia scanning");
        // A presenter is created even here so stopScanning always has a target, and the start time
        // is reset to 0.
        if (presenter == null)
            presenter = new KSOfflineLockPresenter();

        scanningInProgress = false;
        lastScanStartTime = 0;
        presenter.stopScanning();
    }

    @Override
    public boolean isScanningInProgress() {
        return scanningInProgress;
    }

    @Override
    public void updateScanningInProgress(boolean scanningInProgress) {
        this.scanningInProgress = scanningInProgress;
    }

    @Override
    public long getLastBLEScannedStartTime() {
        return lastScanStartTime;
    }

    @Override
    public void updateLastBLEScannedStartTime(long lastScanStartTime) {
        this.lastScanStartTime = lastScanStartTime;
    }

    @Override
    public void onScanBLEDevice(final KSBLEDevice scannedDevice) {
        // Without a scanner handler or its Handler, the result is dropped.
        if (scannerHandler == null)
            return;

        Handler handler = scannerHandler.getHandler();
        if (handler == null)
            return;

        // Filtering and processing run on the handler's thread rather than on the scan callback's
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scannedDevice != null) {
                    int mRssi = scannedDevice.getRssi();
                    KSLogger.d(null, TAG, "Device RSSI : " + mRssi);
                    // The weakest accepted signal depends on whether the app screen is on.
                    int ignorableRssi = KSBLEServiceDataModel.getInstance().isIsAppScreenOn() ? -100 : -90;
                    KSLogger.d(null, TAG, "ignorableRssi RSSI : " + ignorableRssi);
                    // Keeps only negative readings stronger than the threshold. With the screen
                    // on, -95 passes because -95 > -100; with it off the threshold is -90, so -95
                    // is dropped. 0 and positive values are always dropped.
                    if (mRssi < 0 && (mRssi > ignorableRssi)) {
                        // Only devices whose type string is exactly TELMETIA reach process.
                        if (scannedDevice.getDeviceType().equals("TELMETIA")) {
                            process(scannedDevice);
                        }
                    }
                } else {
                    KSLogger.d(null, TAG, "Scanned Device is null");
                }
            }
        });
    }

    @Override
    public void process(KSBLEDevice scannedDevice) {

        if (scannedDevice instanceof KSBLETelmetiaDevice) {
            KSBLETelmetiaDevice telmetiaDevice = (KSBLETelmetiaDevice) scannedDevice;
            // Any exception from mapping, including a Base64 string that fails to decode, is
            // logged here rather than reaching the handler thread.
            try {
                KSLogger.d(null, TAG, "Getting Device Info from received bytes");
                if (telmetiaDevice.getAccessDevice() instanceof AlPlatinumDevice) {
                    // mapDeviceToReader fills in reader fields even when it returns false; the
                    // counter update and forwarding happen only on true.
                    if (mapDeviceToReader(telmetiaDevice)) {
                        updateScanCounter(telmetiaDevice);
                        KSLogger.d(null, TAG, "ServiceUUID matched " + scannedDevice.getReaderId());
                        scanCallback.onScanBLEDevice(telmetiaDevice);
                    }
                }
            } catch (Exception e) {
                KSLogger.e(null, TAG, "Exception occurred while parsing scan result. Exception Message - " + e.getMessage());
                KSLogger.exception(null, TAG, e);
            }
        }
    }

    /**
     * Map Reader With Device details , Matching with Serial number and lock Number
     */
    private boolean mapDeviceToReader(KSBLETelmetiaDevice telmetiaDevice) {
        // Shared reader list; if it is null, nothing matches and the method returns false.
        List<KSReaderNetworkData> readerListList = KSBLEServiceDataModel.getInstance().getBLEReaderList();
        KSReaderNetworkData scannedReader = null;

        if (readerListList != null && telmetiaDevice.getAccessDevice() instanceof AlPlatinumDevice) {
            AlPlatinumDevice platinumDevice = (AlPlatinumDevice) telmetiaDevice.getAccessDevice();
            String deviceNumber = platinumDevice.getCurrentDevice().getName();
            String encodedDeviceSerialNumber = platinumDevice.getCurrentDevice().getSerialNumber();
        
            KSLogger.d(null, TAG, "Device lock Number: " + deviceNumber);
            KSLogger.d(null, TAG, "Encoded Device Serial Number: " + encodedDeviceSerialNumber);

            if (encodedDeviceSerialNumber != null) {
                // Base64.decode throws IllegalArgumentException on bad input, which process
                // catches.
                byte[] decode = Base64.decode(encodedDeviceSerialNumber, Base64.NO_WRAP);
                if (decode != null && decode.length >= 8){
                    // Drops the first 8 decoded bytes and keeps the rest as the serial. For
                    // example, 12 decoded bytes leave 4, which bytesToHex turns into 8 hex
                    // characters. With exactly 8 bytes the hex string is empty, findReaderBySerial
                    // returns null, and the number lookup below decides.
                    byte[] reference = Arrays.copyOfRange(decode, 8, decode.length);
                    String lockSerialNumber = bytesToHex(reference);
                    KSLogger.d(null, TAG, "Device decoded serial number(Str): " + lockSerialNumber);
                    if (lockSerialNumber != null) {
                        scannedReader = findReaderBySerial(lockSerialNumber, readerListList);
                    }
                    if (scannedReader != null) {
                        KSLogger.i(null, TAG, "Stored Reader mapped with telmetia scan records on the basis of serial number. " + scannedReader.getSerialNumber());
                    }
                }
            }

            // Find reader using reader number
            if (scannedReader == null) {
                //Instead of null check here we can check if serial number not matches or empty.
                if (deviceNumber != null) {
                    // The device name is matched against stored reader numbers only when the
                    // serial lookup found nothing.
                    scannedReader = findReaderByNumber(deviceNumber, readerListList);
                }
                if (scannedReader != null) {
                    KSLogger.i(null, TAG, "Stored Reader mapped with telmetia scan records on the basis of reader number. " + scannedReader.getReaderNumber());
                }
            }
            // On a match, the stored reader's id, record, serial and reader number replace the
            // device's own values, whether or not the reader is assigned.
            if (scannedReader != null) {
                telmetiaDevice.setReaderId(scannedReader.getReaderId());
                telmetiaDevice.setAuthorizeReader(scannedReader);
                telmetiaDevice.setSerialNumber(scannedReader.getSerialNumber());
                telmetiaDevice.setDeviceId(scannedReader.getReaderNumber());
                // Only an assigned reader makes the device eligible for forwarding.
                if (scannedReader.getIsAssigned()) {
                    return true;
                }
            } else {
                KSLogger.i(null, TAG, "No Stored Reader mapping found with scanned  Telmetia Records");
            }
        }
        // Reached when the list is null, nothing matched, or the matched reader is not assigned.
        return false;
    }

    /**
     * Find BLE Readers by serial Number
     */
    private KSReaderNetworkData findReaderBySerial(String lockSerialNumber, List<KSReaderNetworkData> readerList) {
        // An empty or null serial returns null without scanning the list.
        if (!TextUtils.isEmpty(lockSerialNumber)) {
            for (KSReaderNetworkData readerData : readerList) {
                String readerSerialNumber = readerData.getSerialNumber();
                // Matching ignores case, so the uppercase hex from bytesToHex matches a serial
                // stored in lowercase. The first wireless reader in list order wins; matches that
                // are not wireless are skipped and the search continues.
                if (!TextUtils.isEmpty(readerSerialNumber) && readerSerialNumber.equalsIgnoreCase(lockSerialNumber)) {
                    //SerialNo match & check Bit 18 of reader
                    if (KSBLEServiceHelper.isWirelessReader(readerData)) {
                        return readerData;
                    }
                }
            }
        }
        return null;
    }

    /**
     * find Ble readers by Number
     */
    private KSReaderNetworkData findReaderByNumber(String deviceNumber, List<KSReaderNetworkData> readerList) {
        // Same rules as findReaderBySerial, applied to reader numbers: empty input returns null,
        // the comparison ignores case, and the first match that is a wireless reader is returned.
        if (!TextUtils.isEmpty(deviceNumber)) {
            for (KSReaderNetworkData readerData : readerList) {
                String readerNumber = readerData.getReaderNumber();
                if (!TextUtils.isEmpty(readerNumber) && readerNumber.equalsIgnoreCase(deviceNumber)) {
                    //Reader number match & check Bit 18 of reader
                    if (KSBLEServiceHelper.isWirelessReader(readerData)) {
                        return readerData;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Convert Byte to Hex string
     */
    private String bytesToHex(byte[] bytes) {
        // Each byte becomes two uppercase hex characters, high nibble first, so {0x0A, (byte)
        // 0xF3} gives 0AF3; an empty array gives an empty string.
        char[] hexDigitals = "0123456789ABCDEF".toCharArray();//Digits in hex
        char[] hexChars = new char[bytes.length * 2];//Container for hex format
        for (int i = 0; i < bytes.length; i++)//Loops every byte
        {
            // Masking turns a negative byte into a value from 0 to 255, such as -1 into 255 (FF),
            // so the shifted value stays a valid index into the 16 digits.
            int Octet = bytes[i] & 0xFF;//Holds up to 8 bits / 1 byte
            int Index = i * 2;//Find hex container location
            hexChars[Index] = hexDigitals[Octet >>> 4];//fill in 1st half of a byte
            hexChars[Index + 1] = hexDigitals[Octet & 0x0F];//fill in 2nd half of a byte
        }
        return new String(hexChars);
    }

    /**
     * UPdate Scan Counter
     */
    private void updateScanCounter(KSBLETelmetiaDevice telmetiaDevice) {
        KSBLEServiceDataModel instance = KSBLEServiceDataModel.getInstance();
        // Nothing changes when the data model or its scanned list is null.
        if (instance != null && instance.getScannedReaderInfoList() != null) {
            KSBLETelmetiaDevice deviceToMatch = new KSBLETelmetiaDevice();
            deviceToMatch.setSerialNumber(telmetiaDevice.getSerialNumber());
            // Lookup relies on KSBLETelmetiaDevice equality, using a probe that carries only the
            // serial number.
            int index = instance.getScannedReaderInfoList().indexOf(deviceToMatch);
            // If no entry matches, the counter keeps whatever the device already holds; otherwise
            // it becomes the stored entry's count plus one, so 4 becomes 5.
            if (index != -1) {
                KSBLEDevice device = instance.getScannedReaderInfoList().get(index);
                telmetiaDevice.setScanCounter(device.getScanCounter() + 1);
            }
        }
    }
}
