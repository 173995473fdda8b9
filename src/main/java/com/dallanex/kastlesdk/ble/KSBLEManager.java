package com.dallanex.kastlesdk.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import com.dallanex.kastlesdk.KSInitBLECallback;
import com.dallanex.kastlesdk.DallanexConstants;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.process.KSHeartBeatPresenter;
import com.dallanex.kastlesdk.ble.receiver.KSBluetoothReceiver;
import com.dallanex.kastlesdk.ble.receiver.KSLocationReceiver;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.ble.util.constant.KSBLEScanningSupportMode;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.permission.KSPermission;
import com.dallanex.kastlesdk.permission.KSPermissionsStatusCallback;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>This is main engine Manager.
 * All the operations required for BLE Solution is controlled here.</p>
 */
public class KSBLEManager {

    private static final String TAG = KSBLEManager.class.getCanonicalName();
    /**
     * Lazily created under double-checked locking; the field is not volatile.
     */
    private static KSBLEManager instance;

    private KSBluetoothReceiver bluetoothReceiver;
    private KSLocationReceiver locationReceiver;
    private WeakReference<KSBLECallback> readerCallbackRef;

    /**
     * Gets the singleton instance.
     *
     * @return instance
     */
    public static KSBLEManager getInstance() {
        if (instance == null) {
            synchronized (KSBLEManager.class) {
                if (instance == null) {
                    instance = new KSBLEManager();
                }
            }
        }
        return instance;
    }

    private KSBLEManager() {
    }

    /**
     * This needs to be called from All reader related activity of the enterprise. ex BlueTooth Keys Activity.
     * This required for executing the BLE Communication. Calling this will check for the required runtime permission.
     */
    @Deprecated()
    public synchronized void initialize(Activity activity) {
        KSLogger.d(null, TAG, "initialize");
        // Reader data is refreshed before any permission check, so it runs even when the method
        // returns early.
        KSBLEUtil.refreshReadersData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!KSPermissionUtil.hasAllPermissions(DallanexManager.getInstance().getAppContext())) {
                // Asks for the full permission set, but only location permission decides whether
                // the service starts below.
                requestBlePermissions(activity);
            }

            if (!KSPermissionUtil.hasLocationPermissions(DallanexManager.getInstance().getAppContext())) {
                return;
            }
        }
        startBLEService(1);
    }

    /**
     * This needs to be called from All reader related activity of the enterprise. ex BlueTooth Keys Activity.
     * This required for executing the BLE Communication.
     *
     * @param callback callback reference which gives callback to the initialization method.
     */
    public synchronized void initialize(KSInitBLECallback callback) {
        KSLogger.d(null, TAG, "initialize");
        // Authorization is checked first, so an unregistered user gets error code 1 and no
        // permission prompt.
        if (!KSBLEUtil.isUserSetUp()) {
            notifyInitFailure(callback, 1, R.string.error_message_init_ble_user_unauthorized);
            KSLogger.i(null, TAG, "User not registered or Authorized. Init BLE Failed");
            return;
        }
        KSBLEUtil.refreshReadersData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAllPermissionAvailable = true;
            List<KSPermission> mPermissions = KSPermissionUtil.getMissingPermissions(DallanexManager.getInstance().getAppContext());
            // Missing permissions give failure code 2; onInitSuccess is only sent when nothing is
            // missing.
            if (mPermissions != null && mPermissions.size() > 0) {
                isAllPermissionAvailable = false;
                notifyInitFailureWithPermissions(callback, 2,
                        R.string.error_message_app_settings_permission, mPermissions);
            }
            if (isAllPermissionAvailable && callback != null) {
                callback.onInitSuccess();
            }
            // Even after a permission failure, the service still starts if location permission
            // alone is granted.
            if (!KSPermissionUtil.hasLocationPermissions(DallanexManager.getInstance().getAppContext())) {
                KSLogger.i(null, TAG, "BLE Specific Permission not granted.");
                return;
            }
        }
        startBLEService(1);
    }

    /**
     * This will update the Permission and Start the BLE service
     */
    public void updateOnRequestPermissionsResult() {
        boolean permissionStatus = KSPermissionUtil.hasLocationPermissions(DallanexManager.getInstance().getAppContext());
        KSLogger.i(null, TAG, "Permission Status of BLE Solution - Granted : " + permissionStatus);
        if (permissionStatus) {
            // Receivers are registered before the start so Bluetooth and location toggles are seen
            // from then on; receivers registered earlier are kept, not registered again.
            registerReceivers();
            startBLEService(1);
        }
    }

    /**
     * This will update the Permission and Start the BLE service
     *
     * @param permissionsStatusCallback status callback related to updating for permissions
     */
    public void updateOnRequestPermissionsResult(KSPermissionsStatusCallback permissionsStatusCallback) {
        List<KSPermission> mPermissions = KSPermissionUtil.getMissingPermissions(DallanexManager.getInstance().getAppContext());

        if (permissionsStatusCallback != null) {
            // Reads mPermissions without a null check, unlike initialize.
            if (mPermissions.size() > 0) {
                permissionsStatusCallback.onPermissionStatusUpdate(false, mPermissions);
            } else {
                permissionsStatusCallback.onPermissionStatusUpdate(true, null);
            }
        }

        // Always runs afterwards, so the service may start whatever the callback was told.
        updateOnRequestPermissionsResult();
    }

    /**
     * This method will register the Receiver if the Location and bluetooth Permission is granted.
     */
    public void registerReceivers() {
        Context context = DallanexManager.getInstance().getAppContext();
        // Receivers are only created with location permission, so unregisterReceiver may find them
        // null.
        if (context != null && KSPermissionUtil.hasLocationPermissions(context) && bluetoothReceiver == null) {
            locationReceiver = new KSLocationReceiver();
            bluetoothReceiver = new KSBluetoothReceiver();
            context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            context.registerReceiver(locationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        }
    }

    /**
     * This will UnRegister Bluetooth and Location Changed Broadcast Receiver
     */
    public void unregisterReceiver() {
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            if (bluetoothReceiver != null) {
                context.unregisterReceiver(bluetoothReceiver);
                // Cleared so a second unregister call does not unregister the same receiver again.
                bluetoothReceiver = null;
            }
            if (locationReceiver != null) {
                context.unregisterReceiver(locationReceiver);
                locationReceiver = null;
            }
        }
    }

    /**
     * This method will start the BLE Service in provided mode.
     */
    public void startBLEService(int bleServiceMode) {
        startBLEService(bleServiceMode, false);
    }

    /**
     * This method will start the BLE Service in provided mode.
     *
     * @param bleServiceMode   indicates how to scan
     * @param checkForBGLocApi indicates whether we need to check for bg api permission
     */
    public void startBLEService(int bleServiceMode, boolean checkForBGLocApi) {
        KSLogger.d(null, TAG, "startBLEService: mode: " + bleServiceMode);
        Context context = DallanexManager.getInstance().getAppContext();
        // The checks below run in order; each failing one returns without starting, and only
        // authorization and permission failures notify the callback.
        if (context == null) {
            KSLogger.i(null, TAG, "BLE Service can not be start as context is null");
            return;
        }

        if (!KSBLEUtil.isUserSetUp()) {
            KSLogger.i(null, TAG, "User not authorized or token invalidApp can not start BLE Service");
            notifyUserNotAuthorized();
            return;
        }

        if (!KSPermissionUtil.hasLocationPermissions(DallanexManager.getInstance().getAppContext())) {
            KSLogger.i(null, TAG, "BLE specific permission are not granted currently. App can not start BLE Service");
            notifyPermissionNotGranted();
            return;
        }

        // This check also sends a status to a registered callback, including code 0 when both are
        // on.
        if (isBluetoothOrLocationOff()) {
            KSLogger.i(null, TAG, "Either Bluetooth or Location / Bluetooth and Location are currently toggled off." +
                    "App can not start BLE Service");
            return;
        }

        if (checkForBGLocApi) {
            //Only for API level >= 29
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !KSPermissionUtil.hasBackgroundLocationPermission(context) && !KSBLEServiceDataModel.getInstance().isIsAppScreenOn()) {
                KSLogger.i(null, TAG, "Skip Start BLE Service as ACCESS_LOCATION_BACKGROUND permission is not granted and app is in background.");
                return;
            }
        }
        startServiceInMode(bleServiceMode);
    }

    /**
     * @param bleServiceMode indicates how to scan
     */
    private synchronized void startServiceInMode(int bleServiceMode) {
        KSLogger.d(null, TAG, "execute: mode: " + bleServiceMode);
        // Modes 2 and 3 are the receiver-driven restarts; mode 1 skips these gates and also clears
        // a force stop.
        if (bleServiceMode == 2 || bleServiceMode == 3) {
            boolean isServiceForceStopped = KSAppPreference.isBLEServiceForceStoped();
            if (isServiceForceStopped) {
                KSLogger.i(null, TAG, "Not Starting BLE Service as Service is force stopped and can be start in APP_LAUNCH_MODE");
                return;
            }

            boolean isModeFour = KSUserPreferenceUtil.isModeFour();
            if (isModeFour && !KSBLEServiceDataModel.getInstance().isIsAppScreenOn()) {
                KSLogger.i(null, TAG, "Not Starting BLE Service as BLE Service Mode is Foreground and app screen is off");
                return;
            }

            // Mode 3 is further limited to scheduled hours.
            if (bleServiceMode == 3 && !KSUserPreferenceUtil.isScheduledNow()) {
                KSLogger.i(null, TAG, "Not Starting BLE Service due to current time which is not in working hours");
                return;
            }
        }

        Context mContext = DallanexManager.getInstance().getAppContext();
        if (mContext != null) {
            KSLogger.i(null, TAG, "Request to start BLE Service");
            startBLEServiceIntent(mContext);
            // A successful start request clears the force-stop flag, so later mode 2 and 3 starts
            // are allowed again.
            KSAppPreference.saveBLEServiceForceStopFlag(false);
        } else {
            KSLogger.i(null, TAG, "BLE Service can not be start as context is null");
        }
    }

    /**
     * Build Intent and start the service.
     * If the mode is foreground service mode, then it will start foreground service.
     *
     * @param mContext application context
     */
    private synchronized void startBLEServiceIntent(Context mContext) {
        Intent intent = new Intent(mContext, KSBLEService.class);
        // Modes one and two need startForegroundService on API 26+; all other modes use a plain
        // start.
        if (KSUserPreferenceUtil.isModeOne() || KSUserPreferenceUtil.isModeTwo()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(intent);
            } else {
                mContext.startService(intent);
            }
        } else {
            mContext.startService(intent);
        }
    }

    /**
     * This will stop the BLE Service.
     */
    public synchronized void stopBLEService() {
        Context mContext = DallanexManager.getInstance().getAppContext();
        if (mContext != null) {
            mContext.stopService(new Intent(mContext, KSBLEService.class));
        }
    }

    /**
     * This will reset the all KSBLEServiceDataModel's property
     */
    void clearServiceProperties() {
        KSBLEServiceDataModel.getInstance().clearBLEServiceProperties();
    }

    /**
     * Pops Up Runtime Permission Dialogue
     */
    private void requestBlePermissions(Activity activity) {
        KSLogger.i(null, TAG, "Request Permission for App which are required for BLE Solution");
        KSPermissionUtil.requestPermissions(activity, 1001);
    }

    /**
     * This method will return BLE AND Location toggle status.
     *
     * @return true if either of the Bluetooth or Location toggled off.
     */
    private boolean isBluetoothOrLocationOff() {
        Context applicationContext = DallanexManager.getInstance().getAppContext();
        if (applicationContext != null) {
            boolean isBleEnabled = KSBLEUtil.isBluetoothEnabled(applicationContext);
            boolean isLocationEnabled = KSBLEUtil.isLocationEnabled(applicationContext);
            // A status is only built when a callback is registered; the returned value does not
            // depend on it.
            if (isHomeScreenInFront()) {
                KSBLEReaderErrorModel readerErrorObject = new KSBLEReaderErrorModel();
                if (!isBleEnabled && !isLocationEnabled) {
                    // Error codes: 3 both off, 1 Bluetooth off, 2 location off, 0 both on.
                    readerErrorObject.setErrorCode(DallanexConstants.KSBLEReaderErrorCode.DEVICE_BLUETOOTH_LOCATION_OFF);
                    readerErrorObject.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.notification_action_switch_on_bluetooth_and_location));
                } else if (!isBleEnabled) {
                    readerErrorObject.setErrorCode(DallanexConstants.KSBLEReaderErrorCode.DEVICE_BLUETOOTH_OFF);
                    readerErrorObject.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.notification_action_switch_on_bluetooth));
                } else if (!isLocationEnabled) {
                    readerErrorObject.setErrorCode(DallanexConstants.KSBLEReaderErrorCode.DEVICE_LOCATION_OFF);
                    readerErrorObject.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.notification_action_switch_on_location));
                } else {
                    readerErrorObject.setErrorCode(DallanexConstants.KSBLEReaderErrorCode.NONE);
                    readerErrorObject.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.notification_error_door_not_in_range));
                }
                this.notifyState(readerErrorObject);
            }

            return !isBleEnabled || !isLocationEnabled;
        }
        // Without a context, Bluetooth and location count as on.
        return false;
    }

    /**
     * Notifies the if the permission required for BLE Service is not granted.
     */
    private void notifyPermissionNotGranted() {
        KSBLEReaderErrorModel readerErrorInfoModel = new KSBLEReaderErrorModel();
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            readerErrorInfoModel.setErrorMessage(context.getString(R.string.notification_action_ble_permission_not_granted));
            // Code 10 means the permission is missing; nothing is sent when the context is null.
            readerErrorInfoModel.setErrorCode(DallanexConstants.KSBLEReaderErrorCode.BLE_PERMISSION_ERROR);
            this.notifyState(readerErrorInfoModel);
        }
    }

    /**
     * Notifies the if the user is not authorized.
     */
    private void notifyUserNotAuthorized() {
        KSBLEReaderErrorModel readerErrorInfoModel = new KSBLEReaderErrorModel();
        Context context = DallanexManager.getInstance().getAppContext();
        if (context != null) {
            readerErrorInfoModel.setErrorMessage(context.getString(R.string.notification_action_user_not_authorized));
            // Code 9 means the user is not authorized.
            readerErrorInfoModel.setErrorCode(DallanexConstants.KSBLEReaderErrorCode.UNAUTHORIZED_USER_ERROR);
            this.notifyState(readerErrorInfoModel);
        }
    }

    /**
     * Called by bluetooth receiver to notify about the state of Bluetooth
     *
     * @param isBluetoothOn whether bluetooth is on or not
     */
    public void updateBluetoothState(boolean isBluetoothOn) {
        if (isBluetoothOn) {
            if (KSAppPreference.isEnterpriseTypeResidential()) {
                // Residential enterprises restart in mode 2 and others in mode 3, both subject to
                // the background-location check.
                this.startBLEService(2, true);
            } else {
                this.startBLEService(3, true);
            }

        } else {
            // Called here only for its side effect of notifying the callback with the cause.
            isBluetoothOrLocationOff();
            stopBLEService();
        }
    }

    /**
     * Called by location state change receiver to notify state of Location Providers
     *
     * @param isLocationServiceOn whether location services are on or off
     */
    public void updateLocationProviderState(boolean isLocationServiceOn) {
        if (isLocationServiceOn) {
            if (KSAppPreference.isEnterpriseTypeResidential()) {
                this.startBLEService(2, true);
            } else {
                this.startBLEService(3, true);
            }
        } else {
            isBluetoothOrLocationOff();
            stopBLEService();
        }
    }

    /**
     * Asks the service engine to connect to the given reader if a callback is registered.
     *
     * @param readerModel BLE Model represents the data required by the BLE Solution for connecting to Reader.
     */
    public synchronized void connectToDevice(KSBLEReaderModel readerModel) {
        // Connect requests are dropped while no callback is registered.
        if (isHomeScreenInFront()) {
            KSBLEServiceEngine.getInstance().connectToDevice(readerModel);
        }
    }

    /**
     * This will check the callback subscriber to the engine by the activity or fragment in android activity life cycle
     */
    public synchronized boolean isHomeScreenInFront() {
        // The weak reference means a collected subscriber counts as not in front even without
        // unregistering.
        return readerCallbackRef != null && readerCallbackRef.get() != null;
    }

    /**
     * Stops the BLE Scanning service and starts it again.
     */
    public void onBLEServiceExecutionModeChange() {
        // Stop then start so the service picks up the new execution mode; mode 1 skips the
        // force-stop and schedule gates.
        stopBLEService();
        startBLEService(1);
    }

    /**
     * Called by BLE Service or based on application logic. This will be called by activities based on
     * visibility of Android Activity published by Android Application Life cycles.
     */
    public synchronized void onAppScreenOnOff(boolean isAppScreenOn) {
        KSBLEServiceDataModel serviceDataModel = KSBLEServiceDataModel.getInstance();
        serviceDataModel.setIsAppScreenOn(isAppScreenOn);
        boolean isModeFour = KSUserPreferenceUtil.isModeFour();
        // In mode four the service follows screen visibility, starting when shown and stopping
        // when hidden.
        if (isModeFour) {
            if (isAppScreenOn) {
                this.startBLEService(1);
            } else {
                this.stopBLEService();
            }
        } else if (isAppScreenOn && !serviceDataModel.isBLEServiceRunning()) {
            this.startBLEService(1);
        } else if (KSAppPreference.isTelmetia2LocksSupported()) {
            if (KSBLEServiceDataModel.getInstance().isBLEServiceRunning()) {
                KSBLEServiceEngine.getInstance().restartScan();
            } else {
                this.startBLEService(1);
            }
        }
    }

    /**
     * Registers a callback, these callbacks will be used to pass callback back to the subscribers
     *
     * @param readerCallback reference of the callback
     */
    public synchronized void registerReaderCallback(KSBLECallback readerCallback) {
        // Held weakly so the SDK does not keep the subscriber alive.
        readerCallbackRef = new WeakReference<>(readerCallback);
        new KSHeartBeatPresenter().sendHeartBeat(readerCallback);

        // Registering always leaves the scan running, either restarted or started fresh.
        if (KSBLEServiceDataModel.getInstance().isBLEServiceRunning()) { //If Service is running, restart the scan in the engine
            KSBLEServiceEngine.getInstance().restartScan();
        } else {
            this.startBLEService(1);
        }
    }

    /**
     * Unregisters a callback.
     * These callbacks will be used to pass callback back to the subscribers
     * These callbacks to stop receiving data.
     */
    public synchronized void unregisterReaderCallback() {
        readerCallbackRef = null;
    }

    /**
     * Builds the reader model for the given device with boolean flag whether the door is opened or not.
     * Will notify the Observer Callback.
     *
     * @param complianceModel   KSBLEDevice Model
     * @param isDoorModeOpended Door is opened or not
     */
    synchronized void notifyReaderUpdate(KSBLEDevice complianceModel, boolean isDoorModeOpended) {
        if (isHomeScreenInFront()) {
            KSBLEReaderModel readerModel = new KSBLEReaderModel();
            if (complianceModel != null) {
                KSReaderNetworkData readerNetworkDataModel = complianceModel.getAuthorizeReader();

                if (readerNetworkDataModel != null) {
                    readerModel.setReaderId(complianceModel.getReaderId());
                    readerModel.setReaderRSSI(complianceModel.getRssi());
                    readerModel.setIsDoorOpened(isDoorModeOpended);
                    readerModel.setReaderZone(readerNetworkDataModel.getReaderZone());
                    readerModel.setDescription(readerNetworkDataModel.getDescription());
                    readerModel.setNCBLEIntentRequired(readerNetworkDataModel.getNCBLEIntentRequired());
                    readerModel.setDoorOpenTime(readerNetworkDataModel.getDoorOpenTime());
                    readerModel.setIdentifier(complianceModel.getHardwareAddress());
                    // Telmetia devices always report operation mode 3 and its label instead of the
                    // mode from reader data.
                    if (complianceModel.getDeviceType().equals("TELMETIA")) {
                        readerModel.setReaderModeOfOperation(3);
                        readerModel.setReaderModeOfOperationString(KSBLEUtil.getDoorModeLabel(DallanexManager.getInstance().getAppContext(), 3));
                        readerModel.setReaderType(readerNetworkDataModel.getReaderLocation());
                        readerModel.setReaderTypeString(readerNetworkDataModel.getReaderLocationString());
                    } else {
                        readerModel.setReaderModeOfOperation(readerNetworkDataModel.getReaderModeOfOperation());
                        readerModel.setReaderModeOfOperationString(readerNetworkDataModel.getModeOfOperationString());
                        readerModel.setReaderType(readerNetworkDataModel.getReaderLocation());
                        readerModel.setReaderTypeString(readerNetworkDataModel.getReaderLocationString());
                    }

                    // Reader mode of operation 9 turns off tapping for this reader.
                    if (readerNetworkDataModel.getModeOfOperation() == 9) {
                        readerModel.setIsReaderTappingEnabled(false);
                    } else {
                        readerModel.setIsReaderTappingEnabled(true);
                    }
                    readerModel.setDeviceType(complianceModel.getDeviceType());
                    if (readerCallbackRef != null) {
                        KSBLECallback readerCallback = readerCallbackRef.get();
                        if (readerCallback != null) {
                            //If Callback has implemented then trigger the onReaderUnlocked for first opening of that device.
                            if (readerModel.isDoorOpened() && !readerNetworkDataModel.isDoorOpenedStatusNotified()) {
                                readerNetworkDataModel.setDoorOpenedStatusNotified(true);
                                readerCallback.onReaderUnlocked(readerModel);
                            }

                            // Notify local listeners
                            readerCallback.onReaderProcessUpdate(readerModel);
                        }
                    }
                }
            } else {
                // A null device is reported as code 7, door not in range.
                if (readerCallbackRef != null) {
                    KSBLECallback readerCallback = readerCallbackRef.get();
                    if (readerCallback != null) {
                        KSBLEReaderErrorModel readerErrorInfoModel = new KSBLEReaderErrorModel();
                        readerErrorInfoModel.setErrorCode(DallanexConstants.KSBLEReaderErrorCode.BLE_READER_NOT_IN_RANGE_ERROR);
                        readerErrorInfoModel.setErrorMessage(DallanexManager.getInstance().getAppContext().getString(R.string.notification_error_door_not_in_range));
                        readerCallback.notifyState(readerErrorInfoModel);
                    }
                }
            }
        }
    }

    /**
     * Notifies the registered callback that there is some error or failure on doors tapping.
     *
     * @param readerErrorInfoModel reader error model
     */
    public synchronized void notifyState(KSBLEReaderErrorModel readerErrorInfoModel) {
        // The isHomeScreenInFront check already covers the null checks below.
        if (isHomeScreenInFront()) {
            if (readerCallbackRef != null) {
                KSBLECallback readerCallback = readerCallbackRef.get();
                if (readerCallback != null) {
                    readerCallback.notifyState(readerErrorInfoModel);
                }
            }
        }
    }

    int getServiceMode() {
        // Mode 3 when the screen is on and Telmetia 2 locks are supported; otherwise mode 1.
        return (KSBLEServiceDataModel.getInstance().isIsAppScreenOn() && KSAppPreference.isTelmetia2LocksSupported())
                ? KSBLEScanningSupportMode.SCAN_DEVICE_DALLANEX_TELMETIA : KSBLEScanningSupportMode.SCAN_DEVICE_DALLANEX;
    }

    /**
     * @param callback  KSInitBLECallback Reference
     * @param errorCode errorCode
     * @param Message   messageID
     */
    private void notifyInitFailure(KSInitBLECallback callback, int errorCode, int Message) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (callback != null && context != null) {
            callback.onInitFailure(errorCode, context.getString(Message));
        }
    }

    /**
     * @param callback        KSInitBLECallback Reference
     * @param errorCode       errorCode
     * @param Message         messageID
     * @param pendingRequests pending permissions list
     */
    private void notifyInitFailureWithPermissions(KSInitBLECallback callback, int errorCode, int Message, List<KSPermission> pendingRequests) {
        Context context = DallanexManager.getInstance().getAppContext();
        if (callback != null && context != null) {
            callback.onInitFailure(errorCode, context.getString(Message), pendingRequests);
        }
    }
}
