/*
 * Runs a foreground Android service that scans for BLE advertisements through RxAndroidBle and
 * feeds each matching result to a per-device Session obtained from or created for the
 * PresenceManager. It then relays presence changes and operation results to bound clients as
 * Messages. Once a saved token exists, onCreate calls registerListeners, which subscribes to
 * Bluetooth client state: READY leads to enable and startScan, and any other state leads to
 * disable and stopScan. Scan state is shared through scanSubscription and lastError, and isEnabled
 * needs both to be clear. Client requests arrive in handleMessage and go to the PresenceManager,
 * and its PresenceListener callbacks come back here to be broadcast with sendToAll.
 */
package co.rallaro.sdk.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.ParcelUuid;
import android.os.PowerManager;
import android.os.RemoteException;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.api.HealthStatus;
import co.rallaro.sdk.api.Presence;
import co.rallaro.sdk.api.PresenceListener;
import co.rallaro.sdk.api.PresenceManager;
import co.rallaro.sdk.util.Hex;
import co.rallaro.sdk.util.NotificationUtil;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleException;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;

import timber.log.Timber;

/**
 * The service registers itself as the PresenceManager's listener, so results of work queued from
 * handleMessage return through the on* callbacks below and go out as Messages, mostly broadcast to
 * every client.
 */
public class BleScannerService extends BaseService implements PresenceListener {

    /**
     * startScan only logs the mode it is given; the scan settings it builds use scan mode 1
     * whatever value is passed.
     */
    public static final int SCAN_MODE_BACKGROUND = 1;
    public static final int SCAN_MODE_FOREGROUND = 2;

    /**
     * Milliseconds between dumps of the session store, so the summary is logged every 10 seconds.
     */
    private static final int PRINT_SESSIONS_SUMMARY_DELAY = 10_000;

    /**
     * A scan is running only while this is non-null and not disposed; onScanResult, stopScan and
     * isEnabled all test it that way, and stopScan sets it back to null.
     */
    Disposable scanSubscription;

    /**
     * Subscription to Bluetooth client state changes; observeRxBleClient creates it only when none
     * is live, and onDestroy disposes it.
     */
    Disposable rxBleClientSubscription;

    /**
     * Main-looper handler for the summary loop; onDestroy sets it to null, which is also the
     * signal that onCreate got past its notification check.
     */
    private Handler handler;

    /**
     * Each run logs the session store and then reposts itself, so one post in onCreate becomes a
     * loop every 10 seconds until the handler is cleared.
     */
    private Runnable printSessionsSummary = new Runnable() {
        @Override
        public void run() {
            ProxySDK.getComponent().presenceManager().logSessionStore();
            // Reposting only while the handler exists lets a run that fires after onDestroy end
            // the loop instead of scheduling another round.
            if(BleScannerService.this != null && BleScannerService.this.handler != null) {
                BleScannerService.this.handler.postDelayed(this, PRINT_SESSIONS_SUMMARY_DELAY);
            }
        }
    };

    /**
     * Runs on the main thread for each advertisement. It drops results after the scan stops,
     * results without manufacturer data under COMPANY_ID, and first-seen devices whose hex id is
     * under 32 characters. Everything else goes to the Session found by MAC address, or to a new
     * one.
     */
    private Consumer<ScanResult> onScanResult = (ScanResult result) -> {
        // Results already queued to the main thread can still arrive after stopScan disposed the
        // subscription; skipping them keeps sessions from being created or updated after
        // closeAllSessions.
        if (scanSubscription == null || scanSubscription.isDisposed()) {
            Timber.w("Scanner is stopped/stopping, do not process this scan result");
            return;
        }

        final byte[] cid = result.getScanRecord().getManufacturerSpecificData(AssignedNumbers.COMPANY_ID);
        if (cid == null) {
            RxBleDevice device = result.getBleDevice();
            // Both stay empty when there is no device object, and become UNKNOWN when the device
            // reports a null address or name.
            String deviceMac= "";
            String deviceName = "";
            if (device != null) {
                deviceMac = (result.getBleDevice().getMacAddress() == null) ? "UNKNOWN" : result.getBleDevice().getMacAddress();
                deviceName = (result.getBleDevice().getName() == null) ? "UNKNOWN" : result.getBleDevice().getName();
            }

            Timber.w("Not a Proxy device, do not process this scan result name=%s address=%s", deviceName, deviceMac);
            return;
        }

        RxBleDevice device = result.getBleDevice();

        PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
        // Sessions are looked up by MAC address, so the fixedId length check below runs only when
        // no session is found for that address.
        Session session = presenceManager.getSession(device.getMacAddress());
        if (session == null) {
            // The manufacturer data becomes a hex string used as the fixed id; anything shorter
            // than 32 characters is logged as an error and the result is dropped with no session.
            String fixedId = new String(Hex.encodeHex(cid));
            if (fixedId.length() < 32) {
                BleException exception = new BleException(String.format("No fixedId in scan result for %s: %s", device, fixedId));
                Timber.e(new Exception(exception));
                return;
            }
            Timber.i("New session for %s, fixedId=%s", device, fixedId);
            // The new session gets the component's shared managers, client and signal setting,
            // plus the fixedId read from this advertisement.
            session = new Session(
                    device, presenceManager,
                    ProxySDK.getComponent().connectivityManager(), ProxySDK.getComponent().answersUtil(),
                    ProxySDK.getComponent().rxBleClient(), ProxySDK.getComponent().expirableManager(),
                    fixedId, ProxySDK.getComponent().signalEnabledSetting());
        }

        // A new or an existing session receives the result the same way.
        session.onScanResult(result);
    };

    /**
     * Maps a scan stream error to an SDK error code, stops scanning, closes sessions, stores the
     * code and broadcasts status. For example, BleScanException reason 3 gives 23, while reason 10
     * or any other Throwable stays at 22. Reasons 1 to 4 are logged as warnings and the rest as
     * errors.
     */
    private Consumer<Throwable> onScanFailed = (Throwable e) -> {
        // Reasons not listed below, and non-scan errors, map to 22
        int errorCode = 22;
        if (e instanceof BleScanException) {
            // reason codes as reported by BleScanException
            int reason = ((BleScanException) e).getReason();
            switch (reason) {
                case 0:
                    errorCode = 25;
                    Timber.e(new Exception(e), "Scan failed: errorCode=%d, reason=%d, %s", errorCode, reason, e.toString());
                    break;
                case 1:
                    errorCode = 17;
                    Timber.w(e, "Scan failed: errorCode=%d, %s", errorCode, e.toString());
                    break;
                case 2:
                    errorCode = 18;
                    Timber.w(e, "Scan failed: errorCode=%d, %s", errorCode, e.toString());
                    break;
                case 3:
                    errorCode = 23;
                    Timber.w(e, "Scan failed: errorCode=%d, %s", errorCode, e.toString());
                    break;
                case 4:
                    errorCode = 24;
                    Timber.w(e, "Scan failed: errorCode=%d, %s", errorCode, e.toString());
                    break;
                case 5:
                    errorCode = 32;
                    Timber.e(new Exception(e), "Scan failed: errorCode=%d, reason=%d, %s", errorCode, reason, e.toString());
                    break;
                case 6:
                    errorCode = 33;
                    Timber.e(new Exception(e), "Scan failed: errorCode=%d, reason=%d, %s", errorCode, reason, e.toString());
                    break;
                case 7:
                    errorCode = 34;
                    Timber.e(new Exception(e), "Scan failed: errorCode=%d, reason=%d, %s", errorCode, reason, e.toString());
                    break;
                case 8:
                    errorCode = 35;
                    Timber.e(new Exception(e), "Scan failed: errorCode=%d, reason=%d, %s", errorCode, reason, e.toString());
                    break;
                case 9:
                    errorCode = 36;
                    Timber.e(new Exception(e), "Scan failed: errorCode=%d, reason=%d, %s", errorCode, reason, e.toString());
                    break;
                // The two highest int reasons are matched as constant labels and map to 37 and 38.
                case Integer.MAX_VALUE - 1:
                    errorCode = 37;
                    Timber.e(new Exception(e), "Scan failed: errorCode=%d, reason=%d, %s", errorCode, reason, e.toString());
                    break;
                case Integer.MAX_VALUE:
                    errorCode = 38;
                    Timber.e(new Exception(e), "Scan failed: errorCode=%d, reason=%d, %s", errorCode, reason, e.toString());
                    break;
                default:
                    break;
            }
        }
        // The scan stops before lastError is set, so isEnabled is false both from the disposed
        // subscription and from the nonzero code.
        stopScan(true);
        // The subscription is already disposed when the error is delivered, so stopScan may
        // return early; open sessions are closed here as well.
        ProxySDK.getComponent().presenceManager().closeAllSessions();
        // The stored code stays until the next validateRxBleClient or disable call overwrites it.
        lastError = errorCode;
        sendStatus();
    };

    /**
     * Clears lastError, then sets it from the client state and returns true only when no state
     * below matched. For example, LOCATION_PERMISSION_NOT_GRANTED gives 23 and false, a null
     * client gives 22, and READY keeps 0 and returns true. Calling it therefore also wipes any
     * earlier error.
     */
    boolean validateRxBleClient(final RxBleClient rxBleClient) {
        Timber.i("Check bluetooth scanner");
        lastError = 0;

        if (rxBleClient == null) {
            Timber.w("Scan failed: rxBleClient unavailable");
            lastError = 22;
            return false;
        }

        RxBleClient.State currentState = rxBleClient.getState();
        // States not listed here, READY among them, leave lastError at 0 and pass.
        switch (currentState) {
            case BLUETOOTH_NOT_AVAILABLE:
                Timber.w("Scan failed: ble central mode unavailable");
                lastError = 19;
                break;
            case BLUETOOTH_NOT_ENABLED:
                Timber.w("Scan failed: bluetooth disabled");
                lastError = 17;
                break;
            case LOCATION_SERVICES_NOT_ENABLED:
                Timber.w("Scan failed: location services permission is denied.");
                lastError = 24;
                break;
            case LOCATION_PERMISSION_NOT_GRANTED:
                Timber.w("Scan failed: location permission is denied");
                lastError = 23;
                break;
        }

        return lastError == 0;
    }

    /**
     * Builds two service filters and subscribes to the scan, with results and errors delivered on
     * the main thread. It can throw SecurityException, which enable and restartScan catch. Both
     * callers make sure no live scan exists first, since scanSubscription is replaced here without
     * being disposed.
     */
    void startScan(int scanMode) {
        Timber.i("Scan starting, mode=%d", scanMode);

        // The guard is scheduled before validation, so it is scheduled even when validation fails
        // and the method returns early.
        ProxySDK.getComponent().scannerGuardManager().schedule(false);

        if (!validateRxBleClient(ProxySDK.getComponent().rxBleClient())) {
            return;
        }

        // Start looking for Proxy and legacy fixed
        ScanFilter legacyFixedFilter = new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(AssignedNumbers.Service.LEGACY_FIXED.uuid))
                .build();
        // Under Android ScanFilter rules the 0xFF mask compares the first service-data byte
        // exactly, so only FIXED-service advertisements whose data starts with 0x00 match.
        ScanFilter fixedFilter = new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(AssignedNumbers.Service.FIXED.uuid))
                .setServiceData(
                        new ParcelUuid(AssignedNumbers.Service.FIXED.uuid),
                        new byte[] { (byte) 0x0 }, new byte[] { (byte) 0xFF } )
                .build();
        // CALLBACK_TYPE_ALL_MATCHES delivers every matching advertisement rather than only first
        // sightings, so sessions see repeated results from each device.
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setScanMode(1)
                .build();
        // An advertisement matching either filter is delivered.
        scanSubscription = ProxySDK.getComponent().rxBleClient()
                .scanBleDevices(scanSettings, legacyFixedFilter, fixedFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onScanResult, onScanFailed);

        Timber.i("Scan started, mode=%d", scanMode);
    }

    /**
     * Does nothing when no scan is live, and closeOpenSessions is ignored in that case too, which
     * is why onScanFailed also closes sessions itself. A failed dispose is only logged, and the
     * subscription is always cleared in finally.
     */
    void stopScan(boolean closeOpenSessions) {
        Timber.i("Scan stopping");
        if (scanSubscription == null || scanSubscription.isDisposed()) {
            return;
        }
        try {
            scanSubscription.dispose();
        } catch (IllegalStateException | SecurityException e) {
            Timber.e(new Exception(e), "Scan failed to stop: %s", e.toString());
        } finally {
            scanSubscription = null;
        }
        if (closeOpenSessions) {
            Timber.w("Closing all sessions");
            ProxySDK.getComponent().presenceManager().closeAllSessions();
        }
    }

    /**
     * Keeps sessions open, waits one second, restarts only if the signal setting is on, then waits
     * another second. The calling thread is blocked for up to two seconds. A SecurityException
     * from startScan is stored as error 16 and broadcast.
     */
    void restartScan(int mode) {
        Timber.i("Re-start scan, mode=%d", mode);
        stopScan(false);

        try {
            Thread.sleep(1000);
            if (getEnabledState()) {
                startScan(mode);
                Thread.sleep(1000);
            }
        } catch (SecurityException e) {
            Timber.e(new Exception(e), "Scan failed: permission denied");
            lastError = 16;
            sendStatus();
        } catch (InterruptedException e) {
            Timber.e(new Exception(e));
        }
    }

    /**
     * The order matters. The SDK is initialised first, and the service stops if no notification
     * info exists. Otherwise it goes foreground and cancels the geofence notification. Listeners
     * are registered only when a token loads, and then the summary loop and power-save receiver
     * start.
     */
    @Override
    public void onCreate() {
        Timber.i("[%s] BLE Scanner Service created", System.identityHashCode(this));
        super.onCreate();
        // Every ProxySDK.getComponent call below and in later callbacks depends on this init.
        ProxySDK.init(this);

        NotificationInfo info = ProxySDK.getDefaultNotificationInfo();
        if (info == null) {
            Timber.e(new Exception(), "[%s] BLE Scanner Service Notification Info not provided - not able to start", System.identityHashCode((this)));
            // Returning here leaves handler null and the receiver unregistered, and onDestroy
            // relies on that to skip both teardown steps.
            stopSelf();
            return;
        }
        // create notification for default enabled state
        Notification notification = NotificationUtil.getServiceNotification(this, info.getTitle(), info.getMessage(), false, true);
        startForeground(info.getForegroundServiceNotificationId(), notification);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(info.getGeoFenceNotificationId());
        }
        // Without a stored token nothing observes Bluetooth state, so the scanner is not enabled
        // automatically from here.
        if (ProxySDK.getComponent().oAuthResolver().loadToken() != null) {
            Timber.i("[%s] BLE Scanner Service already auth", System.identityHashCode(this));
            registerListeners();
        }

        // Start persistent summary log
        Looper looper = Looper.getMainLooper();
        if(looper != null){
            handler = new Handler(looper);
        }else{
            handler = new Handler();
        }
        // The first post starts the repeating summary, which reschedules itself from then on.
        handler.postDelayed(printSessionsSummary, PRINT_SESSIONS_SUMMARY_DELAY);

        // For POWER SAVE MODE handling change
        registerPowerModeReceiver();
    }

    private void registerPowerModeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        // Registered only after the early-return check, so it exists exactly when handler is
        // non-null.
        registerReceiver(powerSaverChangeReceiver, filter);
    }

    private void unregisterPowerModeReceiver(){
        unregisterReceiver(powerSaverChangeReceiver);
    }

    /**
     * When power-save mode changes, the service notification is rebuilt from the current Bluetooth
     * client state; the power-save flag itself is only logged.
     */
    BroadcastReceiver powerSaverChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)) {
                PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
                boolean isPowerSaverMode = powerManager.isPowerSaveMode();
                Timber.d("powerSaverChangeReceiver.onReceive isPowerSaverMode:%s", isPowerSaverMode);

                updateServiceNotification(ProxySDK.getComponent().rxBleClient().getState());
            }
        }
    };

    @Override
    public void onDestroy() {
        // Stop persistent summary log
        boolean created = handler != null;
        if (created) {
            // Removes a pending run, and clearing the handler next stops a run already in progress
            // from reposting.
            handler.removeCallbacks(printSessionsSummary);
        }
        handler = null;

        // Listeners may never have been registered when no token existed, so each removal is
        // wrapped and its failure is only logged, letting the rest of teardown continue.
        try {
            ProxySDK.getComponent().logsEnabledSetting().unregisterOnSettingChangeListener(logsChangeListener);
        } catch (Exception e) {
            Timber.e(new Exception(e));
        }

        try {
            ProxySDK.getComponent().signalEnabledSetting().unregisterOnSettingChangeListener(signalEnabledChangeListener);
        } catch (Exception e) {
            Timber.e(new Exception(e));
        }
        if (rxBleClientSubscription != null && !rxBleClientSubscription.isDisposed()) {
            Timber.i("BleScannerService unset RxBleClient observable");
            rxBleClientSubscription.dispose();
            rxBleClientSubscription = null;
        }

        if (created) {
            unregisterPowerModeReceiver();
        }

        super.onDestroy();
    }

    @Override
    public boolean isEnabled() {
        // A live subscription with a nonzero lastError still counts as disabled.
        return scanSubscription != null && !scanSubscription.isDisposed() && lastError == 0;
    }

    /**
     * The checks run in order. A disabled signal setting stops the whole service. A client that is
     * not READY stores the mapped error and reports it. An already running scan is left alone.
     * Only then does scanning start, and status is sent with whatever lastError validation left.
     */
    @Override
    public void enable() {
        Timber.i("Enable BLE Scanner Service");

        boolean isEnabled = ProxySDK.getComponent().signalEnabledSetting().get();
        if (!isEnabled) {
            Timber.w("Proxy signal is not enabled, stopping scanner");
            stopService();
            return;
        }

        // Is bluetooth ready? Only start scanning if BLE client is ready
        if (!ProxySDK.getComponent().rxBleClient().getState().equals(RxBleClient.State.READY)) {
            // Reads the state again for logging and mapping; getErrorCodeFromBleState turns it
            // into the stored error code.
            RxBleClient.State bleState = ProxySDK.getComponent().rxBleClient().getState();
            Timber.w("BLE Client not READY  (%s), not enabling scanner", bleState.name());
            lastError = this.getErrorCodeFromBleState(bleState);
            sendStatus();
            return;
        }

        if (isEnabled()) {
            Timber.i("BLE Scanner Service is already enabled");
            return;
        }

        try {
            startScan(SCAN_MODE_BACKGROUND);
            sendStatus();
        } catch (SecurityException e) {
            Timber.e(new Exception(e), "Scan failed: permission denied");
            lastError = 16;
            sendStatus();
        }
    }

    /**
     * Closes all sessions and stores the given code, so isEnabled stays false until a later enable
     * clears it through validation.
     */
    @Override
    public void disable(int errorCode) {
        Timber.i("Disable BLE Scanner Service, reason=%d", errorCode);

        stopScan(true);
        lastError = errorCode;
        sendStatus();
    }

    /**
     * Restarts with sessions kept open, blocking the caller for up to two seconds through
     * restartScan.
     */
    @Override
    public void toggle() {
        Timber.i("Toggle BLE Scanner Service");
        restartScan(SCAN_MODE_BACKGROUND);
    }

    /**
     * Dispatches client requests on msg.what to the PresenceManager and returns false for any
     * unhandled code. Most commands cancel pending connections for the target id before queuing
     * new work. Outcomes arrive later through the PresenceListener callbacks, except for code 4,
     * which also replies at once, and code 2, which answers directly.
     */
    @Override
    public boolean handleMessage(Message msg) {
        PresenceManager presenceManager = ProxySDK.getComponent().presenceManager();
        switch (msg.what) {

            // The immediate reply carries arg1 0 and arg2 0 when the command was queued, or 1 when
            // it was not. It is broadcast to all clients, and the final outcome follows through
            // onCommandUpdate.
            case 4: {
                Bundle data = msg.getData();
                String pId = data.getString("co.rallaro.sdk.services.id");
                String command = data.getString("co.rallaro.sdk.services.type");
                try {
                    presenceManager.cancelAllPendingConnections(pId);
                    boolean queued = presenceManager.enqueueUserCommand(pId, command);
                    if(queued) {
                        sendPresenceCommandReply(pId, command, 0, 0);
                    } else {
                        sendPresenceCommandReply(pId, command, 0, 1);
                    }

                } catch (RemoteException e) {
                    Timber.e(new Exception(e));
                }
                return true;
            }

            // Codes 17 and 16 close all sessions or only the ignored ones, and send no reply.
            case 17: {
                presenceManager.closeAllSessions();
                return true;
            }

            case 16: {
                presenceManager.closeAllIgnoredSessions();
                return true;
            }

            case 8: {
                Bundle data = msg.getData();
                String formattedName = data.getString("co.rallaro.sdk.services.formatted_name");
                String orgId = data.getString("co.rallaro.sdk.services.org_id");

                String presenceId = data.getString("co.rallaro.sdk.services.presence_id");

                presenceManager.cancelAllPendingConnections(presenceId);
                presenceManager.provisionFixture(formattedName, orgId, presenceId);
                return true;
            }

            // Pending connections are cancelled by presence id, while the network is configured by
            // fixture id; the result returns through onConfigureNetworkStatus.
            case 9: {
                Bundle data = msg.getData();
                String pId = data.getString("co.rallaro.sdk.services.presence_id");
                String fId = data.getString("co.rallaro.sdk.services.fixture_id");
                String wifiPass = data.getString("co.rallaro.sdk.services.password");
                String wifiSsid = data.getString("co.rallaro.sdk.services.ssid");

                presenceManager.cancelAllPendingConnections(pId);
                presenceManager.configureFixtureNetwork(fId, wifiSsid, wifiPass);
                return true;
            }

            // Unlike the other commands, this one cancels no pending connections and ignores
            // whether the command was queued; the reading arrives through onHealthRead.
            case 10: {
                Bundle data = msg.getData();
                String fId = data.getString("co.rallaro.sdk.services.fixture_id");

                presenceManager.enqueueUserCommand(fId, "read-health");
                return true;
            }

            case 11: {
                Bundle data = msg.getData();
                String presenceId = data.getString("co.rallaro.sdk.services.presence_id");
                String fixtureId = data.getString("co.rallaro.sdk.services.fixture_id");
                String softwareUpdateTypeId = data.getString("co.rallaro.sdk.services.pdate_type_id");
                presenceManager.cancelAllPendingConnections(presenceId);
                presenceManager.triggerSoftwareUpdate(presenceId, fixtureId, softwareUpdateTypeId);
                return true;
            }

            case 12: {
                Bundle data = msg.getData();
                String pId = data.getString("co.rallaro.sdk.services.presence_id");
                String newName = data.getString("co.rallaro.sdk.services.fixture_name");
                presenceManager.updateName(pId, newName);
                return true;
            }

            case 13: {
                String fixtureId = msg.getData().getString("co.rallaro.sdk.services.fixture_id");
                presenceManager.cancelAllPendingConnections(fixtureId);
                presenceManager.deleteFixture(fixtureId);
                return true;
            }

            case 14: {
                String fixtureId = msg.getData().getString("co.rallaro.sdk.services.fixture_id");
                presenceManager.clearCache(fixtureId);
                return true;
            }

            case 15: {
                String cardId = msg.getData().getString("co.rallaro.sdk.services.card_id");
                presenceManager.refreshCardPresencesCache(cardId);
                return true;
            }

            // Refreshes the cache for the list of ids stored under presence_list, and sends no
            // immediate reply.
            case 7: {
                ArrayList<String> fixtureIds = msg.getData().getStringArrayList("co.rallaro.sdk.services.presence_list");
                presenceManager.refreshPresenceListCache(fixtureIds);
                return true;
            }

            // Answers only the sender's replyTo, sending status first and then the full presence
            // list; other replies go to every client.
            case 2: {
                try {
                    sendStatus(msg.replyTo);

                    if (presenceManager != null) {
                        sendPresenceList(presenceManager.values(), msg.replyTo);
                    }
                } catch (RemoteException e) {
                    Timber.e(new Exception(e));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The actual start handling is posted to the main looper, so it runs after this returns.
     * START_STICKY lets the system restart the service with a null intent, and the logging handles
     * that case; the 1 is only a log default.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("co.rallaro.sdk.services.command")) {
            Timber.i("[%s] Start command (enable=%d)", System.identityHashCode(this), intent.getIntExtra("co.rallaro.sdk.services.command", 1));
        } else {
            Timber.i("[%s] Start command (enable=)", System.identityHashCode(this));
        }

        new Handler(Looper.getMainLooper()).post(new StartCommandRunnable(this, intent));

        return START_STICKY;
    }

    /**
     * Stores the list under a null key, so readers must use a null key too; the collection is
     * copied because putParcelableArrayList needs an ArrayList. It uses what 5, with replyTo set
     * to this service's messenger.
     */
    public Message obtainPresenceListMessage(Collection<Presence> presenceList) {
        Bundle bundle = new Bundle(1);
        bundle.putParcelableArrayList(null, new ArrayList<>(presenceList));

        Message msg = Message.obtain(null, 5);
        msg.replyTo = messenger;
        msg.setData(bundle);

        return msg;
    }

    /**
     * Builds a single-presence update with what 6, also under a null key.
     */
    public Message obtainPresenceNotifyMessage(Presence presence) {
        Bundle bundle = new Bundle(1);
        bundle.putParcelable(null, presence);

        Message msg = Message.obtain(null, 6);
        msg.replyTo = messenger;
        msg.setData(bundle);

        return msg;
    }

    /**
     * Goes only to the given messenger, while sendPresenceNotify broadcasts.
     */
    public void sendPresenceList(Collection<Presence> presenceList, Messenger messenger) throws RemoteException {
        Message msg = obtainPresenceListMessage(presenceList);
        messenger.send(msg);
    }

    public void sendPresenceNotify(Presence presence) throws RemoteException {
        Message msg = obtainPresenceNotifyMessage(presence);
        sendToAll(msg);
    }

    /**
     * The what parameter goes into arg1 and status into arg2; msg.what is always 4, matching the
     * request code in handleMessage.
     */
    public void sendPresenceCommandReply(String presenceId, String
            command, int what, int status) throws RemoteException {
        Message msg = Message.obtain(null, 4, what, status);
        Bundle bundle = new Bundle(2);
        bundle.putCharSequence("co.rallaro.sdk.services.id", presenceId);
        bundle.putCharSequence("co.rallaro.sdk.services.type", command);
        msg.setData(bundle);
        msg.replyTo = messenger;
        sendToAll(msg);
    }

    /**
     * For this and the reply builders below, arg1 carries status and arg2 carries errorCode, with
     * msg.what set to the matching request code: 8 configure, 11 software update, 9 network, 12
     * name, 13 delete and 14 cache.
     */
    public void sendPresenceConfigureReply(int status, int errorCode, String message) throws RemoteException {
        Message msg = Message.obtain(null, 8, status, errorCode);
        msg.replyTo = messenger;
        Bundle bundle = new Bundle(1);
        bundle.putCharSequence("co.rallaro.sdk.services.provision_message", message);
        msg.setData(bundle);
        sendToAll(msg);
    }

    public void sendPresenceSoftwareUpdateReply(int status, int errorCode, String message) throws RemoteException {
        Message msg = Message.obtain(null, 11, status, errorCode);
        msg.replyTo = messenger;
        Bundle bundle = new Bundle(1);
        bundle.putCharSequence("co.rallaro.sdk.services.software_update_message", message);
        msg.setData(bundle);
        sendToAll(msg);
    }

    public void sendFixtureConfigureNetworkReply(String fixtureId, int status, int errorCode, String message) throws RemoteException {
        Message msg = Message.obtain(null, 9, status, errorCode);

        Bundle bundle = new Bundle(2);
        bundle.putCharSequence("co.rallaro.sdk.services.fixture_id", fixtureId);
        bundle.putCharSequence("co.rallaro.sdk.services.message", message);
        msg.setData(bundle);

        msg.replyTo = messenger;
        sendToAll(msg);
    }

    /**
     * Uses what 10 and carries no arg values; the health status travels as a Parcelable in the
     * bundle.
     */
    public void sendHealthRead(String fixtureId, HealthStatus healthStatus) throws RemoteException {
        Message msg = Message.obtain(null, 10);

        Bundle bundle = new Bundle(2);
        bundle.putCharSequence("co.rallaro.sdk.services.fixture_id", fixtureId);
        bundle.putParcelable("co.rallaro.sdk.services.health_status", healthStatus);
        msg.setData(bundle);

        msg.replyTo = messenger;
        sendToAll(msg);
    }


    public void sendNameUpdateStatus(String presenceId, int status, int errorCode) throws RemoteException {
        Message msg = Message.obtain(null, 12, status, errorCode);
        Bundle bundle = new Bundle(1);
        bundle.putCharSequence("co.rallaro.sdk.services.presence_id", presenceId);
        msg.setData(bundle);
        msg.replyTo = messenger;
        sendToAll(msg);
    }

    public void sendDeleteFixtureStatus(String fixtureId, int status, int errorCode) throws RemoteException {
        Message msg = Message.obtain(null, 13, status, errorCode);
        Bundle bundle = new Bundle(1);
        bundle.putCharSequence("co.rallaro.sdk.services.fixture_id", fixtureId);
        msg.setData(bundle);
        msg.replyTo = messenger;
        sendToAll(msg);
    }

    public void sendFixtureClearCacheStatus(String fixtureId, int status, int errorCode) throws RemoteException {
        Message msg = Message.obtain(null, 14, status, errorCode);
        Bundle bundle = new Bundle(1);
        bundle.putCharSequence("co.rallaro.sdk.services.fixture_id", fixtureId);
        msg.setData(bundle);
        msg.replyTo = messenger;
        sendToAll(msg);
    }

    /**
     * Broadcasts what 18 with the target id and name, the error type's description, the error
     * code's numeric code and the extra code.
     */
    private void sendOperationError(String fId, String fName,
                                    ProxyOperation.OperationErrorType errorType,
                                    ProxyOperation.OperationErrorCode errorCode, int code) {
        Timber.d("[%s] sendOperationError %s", fId, errorType.name());

        Message msg = Message.obtain(null, 18);
        msg.replyTo = messenger;
        Bundle bundle = new Bundle(4);
        bundle.putString("co.rallaro.sdk.services.operation_error_target", fId);
        bundle.putString("co.rallaro.sdk.services.operation_error_name", fName);
        bundle.putString("co.rallaro.sdk.services.operation_error_type", errorType.description);
        bundle.putInt("co.rallaro.sdk.services.operation_error_code_type", errorCode.code);
        bundle.putInt("co.rallaro.sdk.services.operation_error_code", code);
        msg.setData(bundle);
        sendToAll(msg);
    }

    /**
     * Broadcasts what 19. The presence key is left out when presence is null, so receivers must
     * allow it to be missing; details are stored even when empty.
     */
    private void sendOperationScannerEvent(Presence presence, ProxyOperation.OperationEvent event, String details) {
        Timber.d("[%s] sendOperationScannerEvent %s", presence != null ? presence.stickyId : null, event.name());

        Message msg = Message.obtain(null, 19);
        msg.replyTo = messenger;
        Bundle bundle = new Bundle(3);
        if (presence != null) {
            bundle.putParcelable("co.rallaro.sdk.services.proxy_scanner_event_presence", presence);
        }

        bundle.putString("co.rallaro.sdk.services.proxy_scanner_event_type", event.description);
        bundle.putString("co.rallaro.sdk.services.proxy_scanner_event_data", details);
        msg.setData(bundle);
        sendToAll(msg);
    }

    /**
     * Stops through the application context with an explicit intent, which leads the system to
     * call onDestroy.
     */
    private void stopService()
    {
        Context applicationContext = getApplicationContext();
        applicationContext.stopService(new Intent(applicationContext, BleScannerService.class));
    }


    /**
     * Sends the updated presence first and then an ENTER_RANGE event; if the first send throws,
     * the event is skipped.
     */
    @Override
    public void onEntered(Presence presence) {
        try {
            sendPresenceNotify(presence);
            sendOperationScannerEvent(presence, ProxyOperation.OperationEvent.ENTER_RANGE, "");
        } catch (RemoteException e) {
            Timber.e(new Exception(e));
        }
    }

    @Override
    public void onExited(Presence presence) {
        try {
            sendPresenceNotify(presence);
            sendOperationScannerEvent(presence, ProxyOperation.OperationEvent.EXIT_RANGE, "");
        } catch (RemoteException e) {
            Timber.e(new Exception(e));
        }
    }

    /**
     * Changes send only the presence update, with no scanner event.
     */
    @Override
    public void onChanged(Presence presence) {
        try {
            sendPresenceNotify(presence);
        } catch (RemoteException e) {
            Timber.e(new Exception(e));
        }
    }

    @Override
    public void onConfigureStatus(int status, int errorCode, String message) {
        try {
            sendPresenceConfigureReply(status, errorCode, message);
        } catch (RemoteException e) {
            Timber.e(new Exception(e));
        }
    }

    @Override
    public void onConfigureNetworkStatus(String fixtureId, int status, int errorCode, String wlanId) {
        try {
            sendFixtureConfigureNetworkReply(fixtureId, status, errorCode, wlanId);
        } catch (RemoteException e) {
            Timber.e(new Exception(e));
        }
    }

    @Override
    public void onHealthRead(String fixtureId, HealthStatus healthStatus) {
        try {
            sendHealthRead(fixtureId, healthStatus);
        } catch (RemoteException e) {
            Timber.e(new Exception(e));
        }
    }

    @Override
    public void onPresenceSoftwareUpdate(int status, int errorCode, String message) {
        try {
            sendPresenceSoftwareUpdateReply(status, errorCode, message);
        } catch (RemoteException e) {
            Timber.e(new Exception(e));
        }
    }

    @Override
    public void onCommandUpdate(String presenceId, String command, int status, int errorCode) {
        try {
            sendPresenceCommandReply(presenceId, command, status, errorCode);
        } catch (RemoteException e) {
            Timber.e(new Exception(e));
        }
    }

    @Override
    public void onNameUpdateStatus(String presenceId, int status, int errorCode) {
        try {
            sendNameUpdateStatus(presenceId, status, errorCode);
        } catch (RemoteException e) {
            Timber.e(new Exception(e));
        }
    }

    @Override
    public void onFixtureDeleteStatus(String fixtureId, int status, int errorCode) {
        try {
            sendDeleteFixtureStatus(fixtureId, status, errorCode);
        } catch (RemoteException e) {
            Timber.e(new Exception(e));
        }
    }

    @Override
    public void onFixtureClearCacheStatus(String fixtureId, int status, int errorCode) {
        try {
            sendFixtureClearCacheStatus(fixtureId, status, errorCode);
        } catch (RemoteException e) {
            Timber.e(new Exception(e));
        }
    }

    /**
     * No try block is needed because sendOperationError declares no RemoteException.
     */
    @Override
    public void onOperationError(String fId, String fName,
                                 ProxyOperation.OperationErrorType errorType,
                                 ProxyOperation.OperationErrorCode error, int code) {
        sendOperationError(fId, fName, errorType, error, code);
    }

    @Override
    public void onProxyEvent(Presence presence, ProxyOperation.OperationEvent event, String details) {
        Timber.d("onProxyEvent %s", event.name());
        sendOperationScannerEvent(presence, event, details);
    }

    /**
     * Called from onCreate when a token exists. It adds this service as presence listener, starts
     * state observation and watches both settings; onDestroy removes only the two setting
     * listeners and the state subscription.
     */
    public void registerListeners() {
        ProxySDK.getComponent().presenceManager().addListener(this);
        observeRxBleClient();

        ProxySDK.getComponent().logsEnabledSetting().registerOnSettingChangeListener(logsChangeListener);
        ProxySDK.getComponent().signalEnabledSetting().registerOnSettingChangeListener(signalEnabledChangeListener);
    }

    /**
     * Subscribes only when there is a client and no live subscription. Each state is handled on
     * the main thread: READY enables the scanner after a short pause that blocks the main thread,
     * and any other state disables it with the mapped error code. The notification is updated in
     * both cases.
     */
    private void observeRxBleClient() {
        if (ProxySDK.getComponent().rxBleClient() == null) {
            return;
        }
        if (rxBleClientSubscription == null || rxBleClientSubscription.isDisposed()) {
            Timber.i("BleScannerService set up RxBleClient observable");
            rxBleClientSubscription = ProxySDK.getComponent().rxBleClient()
                    .observeStateChanges()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            bleClientState -> {
                                Timber.i("BleScannerService RxBleClient state changed to %s", bleClientState);
                                if(bleClientState.equals(RxBleClient.State.READY)){
                                    try {
                                        // Short pause before enabling the scanner
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        Timber.e(new Exception(e));
                                    }
                                    enable();
                                }else{
                                    disable(getErrorCodeFromBleState(bleClientState));
                                }
                                updateServiceNotification(bleClientState);

                            },
                            throwable -> Timber.e(new Exception(throwable), "BleScannerService Exception while observing RxBleClient state: %s", throwable.toString())
                    );
        }
    }

    @Override
    public boolean getEnabledState() {
        // restartScan reads this setting to decide whether a stopped scan may start again.
        return ProxySDK.getComponent().signalEnabledSetting().get();
    }
}
