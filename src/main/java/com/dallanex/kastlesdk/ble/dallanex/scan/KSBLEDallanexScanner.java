package com.dallanex.kastlesdk.ble.dallanex.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceScanCallback;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEScanner;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEScannerHandler;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.dallanex.util.KSReaderScanHelper;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for Dallanex readers and forwards only assigned readers whose service UUID matches the SDK
 * list. Each raw result is posted to the scanner handler's thread and filtered by RSSI before it
 * is parsed.
 */
public class KSBLEDallanexScanner implements KSBLEDeviceScanCallback, KSBLEScanner {

    private static final String TAG = KSBLEDallanexScanner.class.getCanonicalName();

    private BluetoothAdapter bluetoothAdapter;

    private KSDeviceScanCallbackL scanCallbackL;

    private KSDeviceScanCallback legacyScanCallback;

    private KSBLEScannerHandler scannerHandler;

    private boolean scanningInProgress;

    private KSBLEDeviceScanCallback deviceScanCallback;

    private long lastScanStartTime;

    public KSBLEDallanexScanner(final KSBLEDeviceScanCallback callback, KSBLEScannerHandler scannerHandler) {
        this.deviceScanCallback = callback;
        this.scannerHandler = scannerHandler;
        initAdapter();
    }

    /**
     * Method for initializing Bluetooth Adapter
     *
     * @return True if adapter is initialized successfully, else false.
     */
    public boolean initAdapter() {
        Context context = DallanexManager.getInstance().getAppContext();
        // Creates the adapter once and reuses it; with no app context or BluetoothManager it stays
        // null and scanning cannot start.
        if(bluetoothAdapter == null && context != null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if(bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
        return bluetoothAdapter != null;
    }


    /**
     * Method Used to check Bluetooth State
     *
     * @return Returns True if Bluetooth Enabled, else False
     */
    private boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /*
     *  Start Bluetooth Scanning
     */
    @Override
    public boolean startScan() {
        return beginScan();
    }


    /**
     * Method to stop scan if scanning is already in progress.
     *
     */
    @Override
     public void stopScan() {
        stopScanning();
    }


    /*
     *  @param  device
                Reader Data received from BLE Scanner
     Method triggered from BLE Scanner to parse the scan record and forward authorized readers.
     */

    @Override
    public void process(KSBLEDevice device) {
        // Any parse or lookup exception is logged and the device is dropped, so one bad scan
        // record cannot stop later results.
        try {
            if(device instanceof KSBLEDallanexDevice) {
                KSBLEDallanexDevice dallanexDevice = (KSBLEDallanexDevice) device;
                KSLogger.d(null, TAG, "Getting Device Info from received bytes");
                byte[] data = dallanexDevice.getScanRecordBytes();
                if (data != null && data.length > 0) {
                    KSReaderScanHelper.parseScanRecord(dallanexDevice, data);
                   /*
                    * Check if Reader Id > 0
                    */
                    if (dallanexDevice.getReaderId() > 0) {
                        KSLogger.d(null, TAG, "Scanned Device Reader Id - " + dallanexDevice.getReaderId()
                                + " Scanned Device Dallanex Flag - " + dallanexDevice.getDallanexFlag() + " Scanned Device Rex Flag - " + dallanexDevice.getRexFlag()
                                + " Scanned Device DPS Flag - " + dallanexDevice.getDpsFlag() + " Scanned Device E-Pack Flag - " + dallanexDevice.getEPackFlag()
                                + " Scanned Device Rex Flag - " + dallanexDevice.getRexFlag() + " Scanned Device Tx Power - " + dallanexDevice.getTxPower());

                   /*
                    * Check if the Device is Authorised and its Service UUID matches
                    */
                        if (isAuthorizedReader(dallanexDevice) && isServiceUuidMatch(dallanexDevice.getServiceUuid().toString())) {
                            // Runs before the callback so the forwarded device already carries the
                            // updated counter.
                            updateScanCounter(dallanexDevice);
                            KSLogger.d(null, TAG, "ServiceUUID matched " + dallanexDevice.getReaderId());
                            deviceScanCallback.onScanBLEDevice(dallanexDevice);
                        }
                    }
                }
            }
        } catch (Exception exception) {
            KSLogger.e(null, TAG, "Exception occurred while parsing scan result. Exception Message - " + exception.getMessage());
            KSLogger.exception(null, TAG, exception);
        }
    }

    @Override
    public boolean isScanningInProgress() {
        return scanningInProgress;
    }

    @Override
    public void updateScanningInProgress(boolean value) {
        this.scanningInProgress = value;
    }

    @Override
    public long getLastBLEScannedStartTime() {
        return lastScanStartTime;
    }

    @Override
    public void updateLastBLEScannedStartTime(long time) {
        this.lastScanStartTime =time;
    }



    /**
     *
     * This method uses a BluetoothAdapter.LeScanCallback if current Android version is less than 5.0, and
     * a ScanCallback with the BluetoothLeScanner otherwise.
     *
     * @return returns True if BLE bluetoothAdapter has successfully started scanning, else False
     *
     */

    private boolean beginScan() {
        boolean scanStatus = false; // Flag indicating the current status of scan
        boolean isInitialization = initAdapter();
        if(!isInitialization) {
            KSLogger.i(null, TAG, "KSBluetoothScanManager initialization failed. starting Scanning Failed");
            return scanStatus;
        }

        //Checking BLE Enabled
        if(isBluetoothEnabled()) {
            //Checking Android Version
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                //For pre Lollipop devices
                if(legacyScanCallback == null) {
                    legacyScanCallback = new KSDeviceScanCallback(this);
                }
                // Scanning starts only while the BLE service is running; otherwise scanStatus
                // stays false.
                if(KSBLEServiceDataModel.getInstance().isBLEServiceRunning()) {
                    scanStatus = bluetoothAdapter.startLeScan(legacyScanCallback);
                }
            } else {
                if(scanCallbackL == null) {
                    scanCallbackL = new KSDeviceScanCallbackL(this);
                }
                // New Style scanning for Lollipop and above
                ScanSettings.Builder scanSettingBuilder = new ScanSettings.Builder();
                // Low-latency mode scans at the highest rate and uses the most power.
                scanSettingBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                ScanSettings scanSettings = scanSettingBuilder.build();
                //Adding ServiceUUID in scan filter in BluetoothScanner
                List<ScanFilter> scanFilters = buildScanFilters();
                if(KSBLEServiceDataModel.getInstance().isBLEServiceRunning()) {
                    final BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                    if(bluetoothLeScanner != null) {
                        try {
                            // With an empty filter list, the scan returns all devices, and
                            // isServiceUuidMatch then rejects every one.
                            bluetoothLeScanner.startScan(scanFilters, scanSettings, scanCallbackL);
                            // Set only after startScan returns without throwing. A failure that
                            // comes later is reported through onScanFailed.
                            scanStatus = true;
                        } catch (Exception e) {
                            KSLogger.exception(null, TAG, e);
                        }
                    }
                }
            }
            if(scanStatus){
                KSLogger.i(null, TAG, "Dallanex System : Start BLE Scanning");
            }
        }

        if(scanStatus) {
            scanningInProgress = true;
            // The start time is recorded only for a successful start; stopScanning resets it to 0.
            lastScanStartTime = System.currentTimeMillis();
        }
        return scanStatus;
    }

    /**
     *  This method stops the scanning, using the API matching the Android version.
     * @return True if scanning was in progress, false otherwise
     */
    private boolean stopScanning() {

        // Captures the state before it is cleared, so the return value tells whether a scan was
        // actually stopped.
        boolean flag = scanningInProgress;

        if(scanningInProgress && bluetoothAdapter!= null){
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if(legacyScanCallback!= null) {
                        KSLogger.i(null, TAG, "Dallanex System : Stop BLE Scanning");
                        bluetoothAdapter.stopLeScan(legacyScanCallback);
                    }
                } else {
                        final BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                        if(bluetoothLeScanner != null) {
                            if(scanCallbackL != null) {

                                    try {
                                        // Delivers any batched results before stopping, so they
                                        // are not lost.
                                        bluetoothLeScanner.flushPendingScanResults(scanCallbackL);
                                        KSLogger.i(null, TAG, "Dallanex System : Stop BLE Scanning");
                                        bluetoothLeScanner.stopScan(scanCallbackL);
                                    } catch (Exception e) {
                                        KSLogger.exception(null, TAG, e);
                                    }
                            }
                        }
                }

        }else{
            KSLogger.i(null, TAG, "Dallanex System : Dallanex BLE Scanning not in progress or null adapter");
        }
        // resetting last scan start time
        lastScanStartTime = 0;
        //Updating Scanning status to false
        if(scanningInProgress) {
            scanningInProgress = false;
        }
        return flag;
    }

    /**
     *  This method builds Scan Filter with KSBLE Service UUID to filter out BLE devices without correct service UUID.
     * @return List of Scan Filter
     */
    private List<ScanFilter> buildScanFilters() {
        List<ScanFilter> scanFilters = new ArrayList<>();
        // One builder is reused for every filter; each build() snapshots only the UUID set just
        // before it.
        ScanFilter.Builder builder = new ScanFilter.Builder();
        KSBLEServiceDataModel bleServiceDataModel = KSBLEServiceDataModel.getInstance();
        if(bleServiceDataModel != null && bleServiceDataModel.getServiceUUID()!= null) {
            String[] serviceUuid = bleServiceDataModel.getServiceUUID();
            String uuid;

            for (String anUuid : serviceUuid) {
                uuid = anUuid;
                if(!TextUtils.isEmpty(uuid)) {
                    // Throws IllegalArgumentException on a malformed UUID string, which fails the
                    // whole beginScan call.
                    ParcelUuid parcelServiceUuid = ParcelUuid.fromString(uuid);
                    builder.setServiceUuid(parcelServiceUuid);
                    ScanFilter scanFilter = builder.build();
                    scanFilters.add(scanFilter);
                }
            }
        }
        return scanFilters;
    }

    /**
     * Method used to check if the device is in the reader list and assigned.
     *
     * @param scannedDevice
     *            Receives Scanned Dallanex Device from BLE Scanner
     * @return True if device authorized, else false
     */
    private boolean isAuthorizedReader(KSBLEDevice scannedDevice) {
        KSBLEServiceDataModel bleServiceDataModel = KSBLEServiceDataModel.getInstance();
        if(bleServiceDataModel != null &&  bleServiceDataModel.getBLEReaderList() != null) {
            KSReaderNetworkData searchDevice = new KSReaderNetworkData();
            searchDevice.setReaderId(scannedDevice.getReaderId());
            // The lookup uses a probe object holding only the reader id, so it relies on
            // KSReaderNetworkData.equals comparing reader ids.
            int index = bleServiceDataModel.getBLEReaderList().indexOf(searchDevice);
            if(index != -1) {
                KSReaderNetworkData authorizedReader = (KSReaderNetworkData) bleServiceDataModel.getBLEReaderList().get(index);
                scannedDevice.setAuthorizeReader(authorizedReader);
                // A reader that is in the list but not assigned is rejected, but it still has its
                // record attached.
                return authorizedReader.getIsAssigned();
            }
        }
        return false;
    }

    /**
     * Method used to increase the scan counter
     *
     * @param scannedDevice
     *            Receives Scanned Device from BLE Scanner
     */
    private void updateScanCounter(KSBLEDevice scannedDevice) {
        KSBLEServiceDataModel bleServiceDataModel = KSBLEServiceDataModel.getInstance();
        if(bleServiceDataModel != null &&  bleServiceDataModel.getScannedReaderInfoList() != null) {
            // A probe holding only the reader id, used to find the stored entry by equals().
            KSBLEDevice searchDevice = new KSBLEDallanexDevice();
            searchDevice.setReaderId(scannedDevice.getReaderId());
            int index = bleServiceDataModel.getScannedReaderInfoList().indexOf(searchDevice);
            if(index != -1) {
                searchDevice = (KSBLEDevice) bleServiceDataModel.getScannedReaderInfoList().get(index);
                // The new count is the stored count plus one, e.g. 4 becomes 5. A reader not found
                // in the list keeps its current counter.
                scannedDevice.setScanCounter(searchDevice.getScanCounter() + 1);
            }
        }
    }


    /**
     *  This method checks if ServiceUUID is a match between Scanned Device and SDK initialized Service UUID.
     * @param serviceUuid
     *            ServiceUUID received from the Scanned Device
     * @return True if sdkServiceUUID contains serviceUuid, else False.
     */
    private boolean isServiceUuidMatch(String serviceUuid) {
        boolean serviceUuidMatch = false;
        KSBLEServiceDataModel bleServiceDataModel = KSBLEServiceDataModel.getInstance();
        if(bleServiceDataModel != null &&  bleServiceDataModel.getServiceUUID()!= null) {
            String[] sdkServiceUUID = bleServiceDataModel.getServiceUUID();
            for (String aSdkServiceUUID : sdkServiceUUID) {
                // Matching ignores case, so an upper-case UUID from the SDK list still matches the
                // lower-case output of UUID.toString().
                if (serviceUuid.equalsIgnoreCase(aSdkServiceUUID)) {
                    serviceUuidMatch = true;
                    break;
                }
            }
        }
        return serviceUuidMatch;
    }


    @Override
    public void onScanBLEDevice(KSBLEDevice device) {
        // With no handler or looper, scan results are silently dropped.
        if(scannerHandler != null) {
            final KSBLEDevice scanned = device;
            Handler handle = scannerHandler.getHandler();
            if(handle != null) {
                Runnable scanningRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (scanned != null) {
                            int rssi = scanned.getRssi();
                            //RSSI values in Dbm
                            KSLogger.d(null, TAG, "Device RSSI : " + rssi);
                            int ignorableRssi;
                            // The threshold is looser with the screen on: with the screen on, -95
                            // passes, but with it off, -95 is dropped.
                            if (KSBLEServiceDataModel.getInstance().isIsAppScreenOn()) {
                                ignorableRssi = -100;
                            } else {
                                ignorableRssi = -90;
                            }
                            KSLogger.d(null, TAG, "ignorableRssi RSSI : " + ignorableRssi);
                            // Both bounds are strict: 0 or positive values are discarded as
                            // invalid, and a value equal to the threshold is also rejected.
                            if (rssi < 0 && rssi > ignorableRssi) {
                                if (scanned.getDeviceType().equals("DALLANEX")) {
                                    process(scanned);
                                }
                            }
                        } else {
                            KSLogger.d(null, TAG, "Scanned Device is null");
                        }
                    }
                };
                handle.post(scanningRunnable);
            }
        }
    }

    @Override
    public boolean startScan(long duration) {
        return false;
    }
}
