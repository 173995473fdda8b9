/*
 * Manages one BLE GATT connection at a time to a Dallanex door reader, running the connect,
 * discover and write steps as posts to a private background handler thread. connect posts a
 * connectGatt call, and the inner callback drives the rest. On connection the manager discovers
 * services, then writes an encrypted authentication payload, built from the stored card and the
 * reader key, to a fixed characteristic. It then updates door, presence and elevator state and
 * disconnects when the write callback arrives. Disconnects and failures update a per-reader
 * failure counter, may reconnect once, ask the app to restart after repeated failures, and
 * schedule a new reader scan through the service engine. The device, gatt handle, callback and
 * handler are shared fields; release tears down the thread, and the next connect starts a new one.
 */
package com.dallanex.kastlesdk.ble.dallanex.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.dallanex.kastlesdk.DallanexConstants;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.bluetooth.KSBluetoothScanManager;
import com.dallanex.kastlesdk.ble.dallanex.model.KSBLEDallanexDevice;
import com.dallanex.kastlesdk.ble.dallanex.util.KSAuthEncryptionHelper;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.util.constant.KSBLEConstants;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.media.KSMediaNotificationManager;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSCardDetailsNetworkData;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Bluetooth Gatt Manager to manage, connect, disconnect requests
 */
public class KSBluetoothGattManager {

    private final static String LOG_TAG = KSBluetoothGattManager.class.getCanonicalName();
    /**
     * Background handler that serialises the connect, discover, write and disconnect work. It is
     * null until startHandlerThread runs and again after release.
     */
    private Handler handler;
    /**
     * Most recently connected Dallanex device. Its authorize reader holds the failure counter and
     * the door state that the callbacks update.
     */
    private KSBLEDallanexDevice dallanexDevice;
    /**
     * Created lazily on the first connect and reused for later connects until release clears it.
     */
    private KSBLEGattCallback gattCallback;
    /**
     * Filled in from onConnectionStateChange, not from the return value of connectGatt. It is
     * cleared on each connect, on release and after a close while the service runs.
     */
    private BluetoothGatt gatt;
    /**
     * Together with the service-running flag, this gates disconnect, so disconnect does nothing
     * before a handler thread exists or after release.
     */
    private boolean handlerStarted;


    /**
     * Start Handler thread for Bluetooth communications
     */
    private synchronized void startHandlerThread() {
        // A thread is started only when none is marked as started or the handler was dropped, so
        // repeated connects reuse the same looper.
        if (!handlerStarted || handler == null) {
            HandlerThread thread = new HandlerThread("Background Door Processor");
            if (!thread.isAlive()) {
                thread.start();
                // Binding the handler to the new thread's looper makes every later post run in
                // order on that one thread.
                handler = new Handler(thread.getLooper());
                handlerStarted = true;
            }
        }
    }

    /**
     * Releases the Handler thread and clears the Gatt callbacks
     */
    public synchronized void release() {
        gattCallback = null;
        gatt = null;
        dallanexDevice = null;
        handlerStarted = false;
        if (handler != null && handler.getLooper() != null) {
            // Quitting the looper ends the background thread and drops any runnables still queued
            // on it.
            handler.getLooper().quit();
        }
        // With the handler null, later GATT callbacks post nothing and disconnectGatt returns at
        // once.
        handler = null;
    }

    /**
     * Service to connect to reader
     *
     * @param dallanexDevice - pass Dallanex BLE device
     */
    public synchronized void connect(KSBLEDevice dallanexDevice) {
        startHandlerThread();

        KSLogger.i(null, LOG_TAG, "Device Info - Reader " + dallanexDevice.getReaderId());
        KSLogger.i(null, LOG_TAG, "Device Info - RSSI " + dallanexDevice.getRssi());

        Context appContext = DallanexManager.getInstance().getAppContext();
        // Returns after the handler thread has been started but before any connection state is
        // touched.
        if (appContext == null)
            return;

        if (gattCallback == null)
            gattCallback = new KSBLEGattCallback();

        // Only a Dallanex device replaces the stored device. Any other KSBLEDevice keeps whichever
        // device was stored before.
        if (dallanexDevice instanceof KSBLEDallanexDevice) { //verify Dallanex Device before
            this.dallanexDevice = (KSBLEDallanexDevice) dallanexDevice;
        }

        // The engine is told a reader connection is in progress before the connect is posted. The
        // disconnect, failure and fallback paths set it back to false.
        KSBLEServiceEngine.getInstance().setReaderConnectionActive(true);

        // Drops any stale handle so nothing acts on the previous connection until the callback
        // supplies the new one.
        gatt = null;
        // Relies on a Dallanex device having been stored by this call or an earlier one. If it has
        // no Bluetooth device, or there is no handler, nothing is posted.
        if (this.dallanexDevice.getBluetoothDevice() != null && handler != null) {

            //start post runnable
            handler.post(new Runnable() {
                @Override
                public void run() {
                    KSBLEServiceDataModel.getInstance().setLastReaderConnectTime(System.currentTimeMillis());
                    KSLogger.i(KSBluetoothScanManager.class, LOG_TAG, "Started connecting reader");
                    // Scan timings depend on the API level: above API 23 the scan is scheduled for
                    // 6000 ms within a 6200 ms window, otherwise for 3000 ms within 3200 ms.
                    boolean greaterThan23 = Build.VERSION.SDK_INT > 23;
                    int scanTimeInMilliseconds = greaterThan23 ? 6000 : 3000;
                    int windowTimeInMilliseconds = greaterThan23 ? 6200 : 3200;
                    KSBLEServiceEngine.getInstance().scheduleReaderScan(scanTimeInMilliseconds, windowTimeInMilliseconds);
                    if (gattCallback != null) {
                        // From API 23 the LE transport is requested explicitly. autoConnect is
                        // false, so each call makes a direct connection attempt.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            KSBluetoothGattManager.this.dallanexDevice.getBluetoothDevice().connectGatt(appContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
                        } else {
                            KSBluetoothGattManager.this.dallanexDevice.getBluetoothDevice().connectGatt(appContext, false, gattCallback);
                        }
                    }
                }
            });
        }
    }

    /**
     * Service To Disconnect Gatt Connection
     */
    public synchronized void disconnect() {


        // A no-op unless the service is running and a handler thread has been started.
        if (KSBLEServiceEngine.getInstance().isServiceRunning() && handlerStarted) {

            disconnectGatt();
        }
    }

    private void resetGattFailedCounters() {
        // Called after a successful connection, so one good connect clears the failure counter of
        // every known reader, not only the connected one.
        List<KSReaderNetworkData> bleReaderList = KSBLEServiceDataModel.getInstance().getBLEReaderList();
        if (bleReaderList != null && bleReaderList.size() > 0) {
            for (KSReaderNetworkData readerToReset : bleReaderList) {
                if (readerToReset.getGattFailedCounter() > 0) {
                    readerToReset.setGattFailedCounter(0);
                }
            }
        }
    }

    /**
     * On Disconnect Callback receives (Gatt Disconnected | Error)
     */
    private synchronized void onDisconnected() {

        // When the service has stopped, the handle is closed but left in the field, and the shared
        // cleanup below still runs.
        if (!KSBLEServiceEngine.getInstance().isServiceRunning()) {
            KSLogger.i(null, LOG_TAG, "Closing Gatt Connection");
            if (gatt != null)
                gatt.close();
        } else {
            if (dallanexDevice != null && dallanexDevice.getAuthorizeReader() != null) {
                KSReaderNetworkData authorizeReader = dallanexDevice.getAuthorizeReader();
                //as attempt failed notify and restart the process
                if (authorizeReader.getGattFailedCounter() >= 5) {
                    KSLogger.i(null, LOG_TAG, "Notify App to restart process");
                    authorizeReader.setGattFailedCounter(0);
                    notifyRestartApp();
                } else {    //attempt to re connect device as its connection or disconnection error
                    authorizeReader.setGattFailedCounter(authorizeReader.getGattFailedCounter() + 1);
                    // Retries only when the counter has just gone from 0 to 1, the handle exists
                    // and the door wait time has passed since the last door open. For example, a
                    // counter of 1 becomes 2 and the connection is closed instead.
                    if (authorizeReader.getGattFailedCounter() < 2 && gatt != null) {
                        if (authorizeReader.getDoorOpenTime() + KSBLEConstants.DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS < new Date().getTime()) {
                            gatt.connect();
                            // Returning here skips the close, the tapped flag reset, the
                            // connection flag update and the scan scheduling, so the reconnect
                            // outcome arrives through the callback again.
                            return;
                        }
                    }
                }
            }

            // While the service runs, the disconnected Gatt is closed and the scan is scheduled
            // below.
            if (gatt != null) {
                gatt.close();
                gatt = null;
            }
        }

        // Shared cleanup for every path that does not reconnect: clear the tap flag, mark the
        // connection inactive and schedule a scan after 10 ms within a 200 ms window.
        clearTappedToOpen();
        KSBLEServiceEngine.getInstance().setReaderConnectionActive(false);
        KSBLEServiceEngine.getInstance().scheduleReaderScan(10L, 200L);
    }

    /**
     * Gatt Connected
     */
    private synchronized void onConnected() {
        // A successful connection starts a fresh count of failures and a fresh VKK cycle in the
        // shared data model.
        resetGattFailedCounters();
        KSBLEServiceDataModel.getInstance().setIsVKKGiven(false);
        // Requests high connection priority on Lollipop and later, then posts service discovery to
        // the handler thread. Without a handle or handler, the connection is abandoned and a
        // rescan is scheduled.
        if (gatt != null && handler != null) {
            //request for connection priority
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            //start discover process and attempt to write to BLE device
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Reads the gatt field when the runnable runs, not when it was posted.
                    gatt.discoverServices();
                }
            });
        } else {
            // Fallback when there is no handle or handler: a scan is scheduled after 10 ms within
            // a 200 ms window and the connection is marked inactive.
            KSBLEServiceEngine.getInstance().scheduleReaderScan(10L, 200L);
            KSBLEServiceEngine.getInstance().setReaderConnectionActive(false);
        }
    }

    /**
     * Connection attempt failed
     */
    private synchronized void onConnectionFailed() {

        // Counts the failure against the authorizing reader only while the service runs. Unlike
        // onDisconnected, this path never reconnects directly.
        if (KSBLEServiceEngine.getInstance().isServiceRunning() && dallanexDevice != null &&
                dallanexDevice.getAuthorizeReader() != null) {

            KSReaderNetworkData authorizeReader = dallanexDevice.getAuthorizeReader();
            //as attempt failed notify and restart the process
            if (authorizeReader.getGattFailedCounter() >= 5) {
                authorizeReader.setGattFailedCounter(0);
                KSLogger.i(null, LOG_TAG, "Notify App to restart process");
                notifyRestartApp();
            }
            //otherwise keep on trying until we attempt to connect the device
            else {
                // Below the threshold of 5 the counter grows by one; reaching 5 triggers the
                // restart notice on a later failure.
                authorizeReader.setGattFailedCounter(authorizeReader.getGattFailedCounter() + 1);
            }
        }

        if (gatt != null) {
            // With a handle, a disconnect is posted. Without one, a scan is scheduled right away
            // and the connection is marked inactive.
            disconnectGatt();
        } else {
            KSBLEServiceEngine.getInstance().scheduleReaderScan(10L, 200L);
            KSBLEServiceEngine.getInstance().setReaderConnectionActive(false);
        }
        clearTappedToOpen();
    }


    /**
     * Notify App - to Restart process
     */
    private synchronized void notifyRestartApp() {
        // Builds a failure report carrying the restart error code. The localized message is added
        // only when an app context is available.
        KSBLEReaderErrorModel errorModel = new KSBLEReaderErrorModel();
        errorModel.setErrorCode(DallanexConstants.KSBLEReaderErrorCode.RESTART_PROCESS_ON_GATT_CONNECTION_FAILED);

        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null)
            errorModel.setErrorMessage(context.getString(R.string.notification_restart_app_on_reader_gatt_connection_failed));

        KSLogger.i(null, LOG_TAG, "Notify App - To Restart App Process");
        // The report is handed to DallanexManager for delivery to the app.
        DallanexManager.getInstance().notifyBLEFailure(errorModel);
    }

    /**
     * Handle Door Notification
     *
     * @param bleDevice - BLE Device
     */
    private void handleDoorNotification(KSBLEDallanexDevice bleDevice) {
        if (bleDevice != null) {

            // Assumes the device carries an authorize reader; its door-notify value selects the
            // branch below.
            KSReaderNetworkData authorizeReader = bleDevice.getAuthorizeReader();
            // Value 1 records a presence and door-open time and re-arms the credential and VKK
            // flags. Value 2 handles the door unlock. Any other value changes nothing.
            if (authorizeReader.getNotifyDoorOpen() == 1) {

                authorizeReader.setDoorOpenTime(System.currentTimeMillis());
                authorizeReader.setPresenceWriteTime(new Date().getTime());
                // The VKK lookup starts, and notification 7 plays, only for a VKK reader that is
                // neither skipping processing nor already given a VKK.
                if (authorizeReader.isVKKReader() && !authorizeReader.isSkipVKKProcessing()
                        && !authorizeReader.isVKKGiven()) {
                    KSBLEServiceDataModel.getInstance().setIsVKKGiven(false);
                    KSBLEServiceDataModel.getInstance().setStartLookingForVKK(true);
                    authorizeReader.setSkipVKKProcessing(false);
                    authorizeReader.setVKKGiven(false);
                    KSMediaNotificationManager.getInstance().playNotification(DallanexManager.getInstance().getAppContext(), 7);
                }
                // These flags are reset on every value-1 notification, whether or not the VKK
                // branch ran.
                authorizeReader.setVKKGiven(false);
                authorizeReader.setCredentialsWritten(false);
                authorizeReader.setPresenceStatus(true);
            }
            else if (authorizeReader.getNotifyDoorOpen() == 2) {
                // Value-2 path: credentials are marked written and the pending intent is cleared.
                boolean isLocalCounterReset = false;
                authorizeReader.setIntentGiven(false);
                authorizeReader.setCredentialsWritten(true);

                if (authorizeReader.isElevatorReader()) {
                    // An elevator reader updates its door-open time and counts toward its elevator
                    // counter only once the door wait time has passed since the last door open.
                    // Non-elevator readers always update the time.
                    if (authorizeReader.getDoorOpenTime() + KSBLEConstants.DOOR_PROCESS_WAIT_TIME_IN_MILLISECONDS < System.currentTimeMillis()) {
                        //need to reset and add local counter
                        isLocalCounterReset = true;
                        authorizeReader.setDoorOpenTime(System.currentTimeMillis());
                    }
                }
                //not elevator so just process and play door unlocked
                else {
                    //mark door open
                    authorizeReader.setDoorOpenTime(System.currentTimeMillis());
                }
                // Notification 3 is skipped while the phone hook is reported off.
                if (!KSBLEServiceDataModel.getInstance().isPhoneHookOff()) {
                    KSMediaNotificationManager.getInstance().playNotification(DallanexManager.getInstance().getAppContext(), 3);
                }
                //need to update the elevator counter
                if (isLocalCounterReset) {
                    // Runs after the door-open time was refreshed above, so the next elevator
                    // count must again wait the full door wait time.
                    incrementElevatorCounter(authorizeReader);
                }
                // Clears the presence of every listed reader, then sets the processing reader id
                // in preferences to 0.
                resetPresence(authorizeReader.isElevatorReader());
                KSAppPreference.saveCurrentProcessingReaderId(0);
            }
        }
    }

    /**
     * Two counted elevator unlocks set the elevator flag. For example, a counter of 1 becomes 2
     * and the flag is set, while 0 becomes 1 and the flag stays unchanged.
     */
    private void incrementElevatorCounter(KSReaderNetworkData authorizeReader) {
        authorizeReader.setElevatorCounter((authorizeReader.getElevatorCounter() + 1));
        if (authorizeReader.getElevatorCounter() >= 2) {
            authorizeReader.setElevatorReaderFlag(true);
        }
    }

    /**
     * Every listed reader loses its presence status. When the authorizing reader is not an
     * elevator, elevator readers also lose their elevator flag and counter.
     */
    private void resetPresence(boolean authorizeReaderElevator) {
        List<KSReaderNetworkData> bleReaderList = KSBLEServiceDataModel.getInstance().getBLEReaderList();
        if (bleReaderList != null) {
            for (KSReaderNetworkData bleReader : bleReaderList) {
                if (!authorizeReaderElevator && bleReader.isElevatorReader()) {
                    bleReader.setElevatorReaderFlag(false);
                    bleReader.setElevatorCounter(0);
                }
                bleReader.setPresenceStatus(false);
            }
        }
    }

    /**
     * Disconnect the Gatt Connection on separate thread
     */
    private synchronized void disconnectGatt() {
        // Without a handler thread there is nothing to post to, so no disconnect is issued.
        if (handler == null)
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (gatt != null) {
                        KSLogger.i(null, LOG_TAG, "Disconnecting Gatt Connection");
                        // The disconnect request is made on the handler thread, and the connection
                        // is marked inactive right after it. Any exception is logged and not
                        // rethrown.
                        gatt.disconnect();
                        KSBLEServiceEngine.getInstance().setReaderConnectionActive(false);
                    }
                } catch (Exception e) {
                    KSLogger.exception(null, LOG_TAG, e);
                } finally {
                    KSLogger.i(null, LOG_TAG, "Gatt Connection disconnected");
                }
            }
        });
    }

    /**
     * The inner lock on the same monitor is reentrant, so it adds no extra locking. Only the
     * authorizing reader's tapped flag is cleared.
     */
    private void clearTappedToOpen() {
        synchronized (this) {
            KSReaderNetworkData readerNetworkData = null;
            synchronized (this) {
                if (dallanexDevice != null) {
                    readerNetworkData = dallanexDevice.getAuthorizeReader();
                }
            }

            if (readerNetworkData != null) {
                readerNetworkData.setTappedToOpen(false);
            }
        }
    }

    private class KSBLEGattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // This assignment is the only place the gatt handle is captured after connectGatt, so
            // every later step depends on this callback.
            KSBluetoothGattManager.this.gatt = gatt;
            KSLogger.i(null, "BluetoothGattCallback", "onConnectionStateChange Callback: ");
            // Disconnection is checked first whatever the status. A non-success status without a
            // disconnect counts as a failed connect; only a clean STATE_CONNECTED goes on to
            // discovery.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                KSLogger.i(null, "BluetoothGattCallback", "Disconnected from GATT server.");
                onDisconnected();
            } else if (status != BluetoothGatt.GATT_SUCCESS) {
                KSLogger.i(null, "BluetoothGattCallback", "Gatt Connection Error : Status Not GATT SUCCESS : " + status);
                onConnectionFailed();
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                KSLogger.i(null, "BluetoothGattCallback", "Connected to GATT Server.");
                KSLogger.i(null, "BluetoothGattCallback", "Attempting to start service discovery:");
                onConnected();
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {

            // The discovery work is posted to the handler thread. After release the handler is
            // null and the result is ignored.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            KSLogger.i(null, "BluetoothGattCallback", "onServicesDiscovered Callback: ");
                            //if service are Ready
                            if (status == BluetoothGatt.GATT_SUCCESS) { //Check if Service Discovered Callback is Success
                                KSLogger.i(null, "BluetoothGattCallback", "onServicesDiscovered Callback : BluetoothGatt.GATT_SUCCESS");
                                KSLogger.i(null, "BluetoothGattCallback", "onServicesDiscovered - Retrieving BluetoothGattService : ee1c7c8d-53fe-423d-a711-02cc30e089b1");
                                // The service lookup is tried twice, and the characteristic lookup
                                // below is also tried twice. A second miss disconnects and
                                // returns, which also skips the clearTappedToOpen call at the end.
                                BluetoothGattService dallanexReaderService = gatt.getService(UUID.fromString("ee1c7c8d-53fe-423d-a711-02cc30e089b1"));
                                if (dallanexReaderService == null) {
                                    KSLogger.i(null, "BluetoothGattCallback", "onServicesDiscovered - Retrying Retrieving BluetoothGattService : as value received null");
                                    dallanexReaderService = gatt.getService(UUID.fromString("ee1c7c8d-53fe-423d-a711-02cc30e089b1"));
                                    if (dallanexReaderService == null) {
                                        KSLogger.i(null, "BluetoothGattCallback", "Failed to Retrieve BluetoothGattService... Closing Gatt connection");
                                        disconnect();
                                        return;
                                    }
                                }
                                KSLogger.i(null, "BluetoothGattCallback", "onServicesDiscovered - Getting BluetoothGattService Characteristics");
                                BluetoothGattCharacteristic authCharacteristic = dallanexReaderService.getCharacteristic(UUID.fromString("cc032550-559e-4556-9799-67010c15f562"));
                                if (authCharacteristic == null) {
                                    KSLogger.i(null, "BluetoothGattCallback", "onServicesDiscovered - Retrying Getting BluetoothGattService Characteristics : as value received null");
                                    authCharacteristic = dallanexReaderService.getCharacteristic(UUID.fromString("cc032550-559e-4556-9799-67010c15f562"));
                                    if (authCharacteristic == null) {
                                        KSLogger.i(null, "BluetoothGattCallback", "onServicesDiscovered - Failed to Retrieve BluetoothGatt Characteristic... Closing Gatt");
                                        disconnect();
                                        return;
                                    }
                                }
                                KSLogger.i(null, "BluetoothGattCallback", "onServicesDiscovered - Received BluetoothGattService Characteristics");
                                String virtualCard = null;
                                String readerKey = null;
                                KSReaderNetworkData authorizeReader = null;
                                //get Card Detail
                                KSCardDetailsNetworkData cardDetailsNetworkData;
                                // The virtual card comes from the shared card details and the
                                // reader key comes from the authorizing reader. Both must be
                                // present before a payload is built; otherwise the connection is
                                // dropped.
                                if (KSBLEServiceDataModel.getInstance() != null && (cardDetailsNetworkData = KSBLEServiceDataModel.getInstance().getCardDetails()) != null) {
                                    virtualCard = cardDetailsNetworkData.getVirtualCard();
                                    //get reader key
                                    if (dallanexDevice != null) {
                                        authorizeReader = dallanexDevice.getAuthorizeReader();
                                        if (authorizeReader != null)
                                            readerKey = authorizeReader.getReaderValidBLEKey();
                                    }
                                }

                                //create sequence
                                if (readerKey != null && virtualCard != null) {
                                    //create auth bytes and set to the request characteristic
                                    byte[] authData = KSAuthEncryptionHelper
                                            .createEncryptedAuthBytes(virtualCard, readerKey, (short) dallanexDevice.getRssi(), authorizeReader);
                                    // The payload is encrypted from the card, the reader key, the
                                    // device RSSI narrowed to short and the authorizing reader.
                                    KSLogger.i(null, "BluetoothGattCallback", "onServicesDiscovered - Write Data");
                                    //write data
                                    authCharacteristic.setValue(authData);
                                    int totalTimeTaken = (int) (System.currentTimeMillis() - dallanexDevice.getStartProcessingTime());
                                    KSLogger.i(null, "Reader - Processing", "Total time taken in processing reader to write Gatt Characteristic for Reader : " + dallanexDevice.getReaderId() + " in milliseconds is -" + totalTimeTaken);
                                    // The write is only queued here. The door notification state
                                    // is updated straight after it, without waiting for
                                    // onCharacteristicWrite to report success.
                                    gatt.writeCharacteristic(authCharacteristic);

                                    //notify observer
                                    handleDoorNotification(dallanexDevice);
                                } else {
                                    //if either reader or card key to write is null
                                    disconnect();
                                    // Logged after the disconnect has been posted.
                                    KSLogger.i(null, "BluetoothGattCallback", "Null values of BLE Key or virtual card");
                                }
                            }
                            //if not success then close gatt and disconnect
                            else {
                                KSLogger.i(null, "BluetoothGattCallback", "onServicesDiscovered received: BluetoothGatt.GATT_NOT_SUCCESS");
                                disconnect();
                            }
                        } catch (Exception ex) {
                            // Any exception during discovery or payload building is logged and
                            // ends in a disconnect. The tapped flag is then cleared on the paths
                            // that do not return early.
                            KSLogger.exception(null, "BluetoothGattCallback", ex);
                            disconnect();
                        }

                        //execute finally
                        clearTappedToOpen();
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {

            // Handled on the handler thread. Once the handler is gone after release, the write
            // result is ignored.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        KSLogger.i(null, "BluetoothGattCallback", "onCharacteristicRead write: " + status);
                        // The credentials write time is recorded for every write result, failed
                        // ones included.
                        KSBLEServiceDataModel.getInstance().setLastKaslteReaderCredentialsWriteTime(System.currentTimeMillis());
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            KSLogger.i(null, "BluetoothGattCallback", "onCharacteristicWrite- BluetoothGatt.GATT_SUCCESS");
                            if (dallanexDevice != null) {
                                int totalTimeTaken = (int) (new Date().getTime() - dallanexDevice.getStartProcessingTime());
                                KSLogger.i(null, "Reader - Processing", "Total time taken after Gatt Characterstic write callback for Reader : " + dallanexDevice.getReaderId() + " in milliseconds is -" + totalTimeTaken);

                                // Only a successful write sets the device's EPack flag and reports
                                // the credentials to the engine as written.
                                dallanexDevice.setEPackFlag(true);
                                KSBLEServiceEngine.getInstance().setCredentialsWritten(dallanexDevice, true);
                            }
                        } else {
                            KSLogger.i(null, "BluetoothGattCallback", "onCharacteristicWrite - BluetoothGatt.GATT_FAILURE");
                        }
                        // Each write result ends the connection, whether it succeeded or failed.
                        disconnect();
                    }
                });
            }
        }
    }

}
