/*
 * Gives the app one process-wide entry point to an access-control service. init stores the
 * Application and event handler, hooks activity and process lifecycles, starts and binds
 * OpenpathForegroundService, and takes a Wi-Fi multicast lock. Nearly every public method forwards
 * to foregroundService when it is set. While it is null, the method logs an error and either
 * returns a fallback value or sends a failure response to the handler. Intents arrive through
 * ActivityCallbacks and onNewIntent, and foreground changes through the lifecycle listener.
 * lastIntent and inForeground keep that state so init can replay it to a service that is already
 * bound.
 */
package com.norvevik.mobileaccesscore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathMobileAccessCore {

    /**
     * Forwards each activity's launching intent on create, start and resume. onNewIntent drops
     * repeats of the same Intent object, so an activity passing through all three steps forwards
     * its intent once. Pause, stop, save and destroy need nothing.
     */
    private class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            onNewIntent(activity.getIntent());
        }

        @Override
        public void onActivityStarted(Activity activity) {
            onNewIntent(activity.getIntent());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            onNewIntent(activity.getIntent());
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    /**
     * Registered on ProcessLifecycleOwner, so ON_START and ON_STOP fire when the app as a whole
     * enters or leaves the foreground, not for each activity. It records the state in inForeground
     * and tells the service to resume or pause. If the service is not set yet, only the flag
     * changes, and init later replays the resume.
     */
    public class OpenpathLifecycleListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onMoveToForeground() {
            inForeground = true;
            if (foregroundService != null) {
                foregroundService.onActivityResumed();
            } else {
                OpenpathLogging.v("lifecycle observer foreground service is null");
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onMoveToBackground() {
            inForeground = false;
            if (foregroundService != null) {
                foregroundService.onActivityPaused();
            } else {
                OpenpathLogging.v("lifecycle observer foreground service is null");
            }
        }

    }

    /**
     * Callbacks the app implements to receive results and status changes. Besides the service,
     * this class calls some of them directly. It calls onInit when init finds the service already
     * set. It calls the matching response callback with an error when a request is made while the
     * service is unbound.
     */
    public interface OpenpathEventHandler {

        @Deprecated
        public void onEvent(JSONObject content);

        public void onInit();
        public void onFeedbackResponse(OpenpathResponse feedbackResponse);

        public void onNotificationClicked(String itemType, int itemId);

        public void onBatteryOptimizationStatusChanged(boolean optimizing);
        public void onInternetStatusChanged(boolean online);
        public void onBluetoothStatusChanged(boolean on, boolean scanning);

        public void onBluetoothError(int errorCodeInt, String errorNotice);
        public void onLocationStatusChanged(OpenpathLocationStatus locationStatus);
        public void onSwitchUserResponse(OpenpathSwitchUserResponse switchUserResponse);
        public void onSyncUserResponse(OpenpathSyncUserResponse syncUserResponse);
        public void onUnprovisionResponse(String error);

        public void onProvisionResponse(OpenpathProvisionResponse provisionResponse);

        public void onUserSettingsSet(OpenpathUserSettings userSettings);
        public void onLockdownPlansSet(ArrayList<OpenpathLockdownPlan> lockdownPlans);
        public void onTriggerLockdownPlanResponse(OpenpathRequestResponse lockdownRequestResponse);
        public void onRevertLockdownPlanResponse(OpenpathRequestResponse lockdownRequestResponse);

        public void onUnlockResponse(OpenpathRequestResponse unlockRequestResponse);
        public void onOverrideResponse(OpenpathRequestResponse overrideRequestResponse);
        public void onRevertResponse(OpenpathRequestResponse revertRequestResponse);

        public void onItemsSet(ArrayList<OpenpathItem> openpathItems, ArrayList<OpenpathOrderingItem> orderedOpenpathItems);
        public void onItemsUpdated(ArrayList<OpenpathItem> openpathItems);

    }

    /**
     * Package-private, so other classes in the package, such as the service connection built
     * below, can reach the handler and service. Nothing in this class assigns a non-null service,
     * and the forwarding methods test it for null before use.
     */
    OpenpathEventHandler eventHandler;
    OpenpathForegroundService foregroundService;
    /**
     * The last Intent forwarded. onNewIntent compares against it by reference, and init replays it
     * when the service is already set.
     */
    Intent lastIntent;
    /**
     * Process-level foreground flag kept by the lifecycle listener. init uses it to resume a
     * service that is already set.
     */
    boolean inForeground;

    private Application application;
    /**
     * Built along with the core, so the same connection object is bound in init and unbound in
     * destroy.
     */
    private ServiceConnection serviceConnection = new OpenpathServiceConnection(this);
    private ActivityCallbacks activityCallbacks;
    private OpenpathLifecycleListener lifecycleListener;
    /**
     * Reference counted, acquired in init only while this field is null, and released in destroy.
     */
    private WifiManager.MulticastLock multicastLock;

    /**
     * Singleton holder. destroy resets it to null, so the next getInstance builds a fresh core
     * with no service, handler or intent.
     */
    private static OpenpathMobileAccessCore instance;

    private OpenpathMobileAccessCore() {
    }

    /**
     * Creates the core on first use and returns that same object until destroy clears it.
     */
    public static OpenpathMobileAccessCore getInstance() {
        if(instance == null) {
            OpenpathLogging.d("titanium core create");
            instance = new OpenpathMobileAccessCore();
        }
        return instance;
    }

    /**
     * Undoes init: releases the multicast lock, unbinds the service and removes both lifecycle
     * hooks, then pauses the service before dropping the reference. The hooks are removed only
     * when application is set, that is, after init. Unbinding alone does not stop a service that
     * was also started with startService.
     */
    public void destroy() {
        OpenpathLogging.v("openpath mobile access core destroy");
        if(multicastLock != null) {
            multicastLock.release();
        }
        if (application != null) {
            application.unbindService(serviceConnection);
            application.unregisterActivityLifecycleCallbacks(activityCallbacks);
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleListener);
        }

        if (foregroundService != null) {
            // The lifecycle listener is already removed at this point, so it cannot pause the
            // service; the pause is done here instead.
            foregroundService.onActivityPaused();
        }

        foregroundService = null;
        instance = null;
        activityCallbacks = null;
        lifecycleListener = null;
    }

    /**
     * Only "entry" and "reader" are handled, and any other itemType is ignored. notify true sets
     * error notifications for the item, and false disables them.
     */
    public void enableErrorNotificationsForItem(boolean notify, String itemType, int itemId) {
        switch (itemType) {
            case "entry":
                if (notify)
                    foregroundService.setEntryErrorNotifications(itemId);
                else
                    foregroundService.disableEntryErrorNotifications(itemId);
                break;

            case "reader":
                if (notify)
                    foregroundService.setReaderErrorNotifications(itemId);
                else
                    foregroundService.disableReaderErrorNotifications(itemId);
                break;

        }
    }

    /**
     * Returns null rather than an empty list while unbound, so callers must check for it.
     */
    public ArrayList<OpenpathAuthorizationStatus> getAuthorizationStatuses() {
        if (foregroundService != null) {
            return foregroundService.getAuthorizationStatuses();
        }
        OpenpathLogging.e("foreground service is null");
        return null;
    }

    /**
     * Falls back to an empty list, so callers can iterate without a null check.
     */
    public ArrayList<OpenpathError> getErrors() {
        if (foregroundService != null) {
            return foregroundService.getTitaniumErrors();
        }
        OpenpathLogging.e("foreground service is null");
        return new ArrayList<>();
    }

    /**
     * Both flags read false while the service is unbound.
     */
    public boolean getIsAutoAccountSwitchingEnabled() {
        if (foregroundService != null) {
            return foregroundService.isAutoOrgSwitchEnabled();
        }
        OpenpathLogging.e("foreground service is null");
        return false;
    }

    public boolean getIsLocationOn() {
        if (foregroundService != null) {
            return foregroundService.isLocationOn();
        }
        OpenpathLogging.e("foreground service is null");
        return false;
    }

    /**
     * Returns null while unbound. An IOException from readLogs goes on to the caller.
     */
    public HashMap<String, String> getLogFiles() throws IOException {
        if (foregroundService != null) {
            return foregroundService.readLogs();
        }
        OpenpathLogging.e("foreground service is null");
        return null;
    }

    /**
     * While unbound, returns a status object carrying the HARDWARE_SERVICE_NFC_ERROR code and
     * message instead of null.
     */
    public OpenpathNfcStatus getNfcStatus() {
        if (foregroundService != null) {
            return foregroundService.getNfcStatus();
        }
        OpenpathLogging.e("foreground service is null");
        return new OpenpathNfcStatus(new OpenpathError(
                ErrorCode.HARDWARE_SERVICE_NFC_ERROR.getCode(),
                ErrorCode.HARDWARE_SERVICE_NFC_ERROR.getMessage(),
                null));
    }

    /**
     * proximity is passed through unchanged, and an unbound service yields an empty list.
     */
    public ArrayList<OpenpathReader> getReadersInRange(int proximity) {
        if (foregroundService != null) {
            return foregroundService.getReadersInRange(proximity);
        }
        OpenpathLogging.e("foreground service is null");
        return new ArrayList<>();
    }

    /**
     * The fallback is a version object with its error set and sdkVersion left null, so callers
     * should check hasError.
     */
    public OpenpathSdkVersion getSdkVersion() {
        if (foregroundService != null) {
            return foregroundService.getSdkVersion();
        }
        OpenpathLogging.e("foreground service is null");
        return new OpenpathSdkVersion(new OpenpathError(
                "4-101",
                "could not get SDK version",
                null)
        );
    }

    /**
     * Returns a fixed placeholder string, not null, while unbound.
     */
    public String getTimeZone() {
        if (foregroundService != null) {
            return foregroundService.getTimezone();
        }
        OpenpathLogging.e("foreground service is null");
        return "unknown timezone";
    }

    /**
     * The checked crypto and keystore exceptions come from the service call and are passed to the
     * caller. null is also returned while the service is unbound.
     */
    public String getUserApiToken(String type) throws IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException, IllegalBlockSizeException {
        if (foregroundService != null) {
            return foregroundService.getUserApiToken(type);
        }
        OpenpathLogging.e("foreground service is null");
        return null;
    }

    public HashMap<String, String> getUserApiTokens() throws IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException, IllegalBlockSizeException {
        if (foregroundService != null) {
            return foregroundService.getUserApiTokens();
        }
        OpenpathLogging.e("foreground service is null");
        return null;
    }

    /**
     * Reads the service's userOpal field directly, and gives null while unbound.
     */
    public String getUserOpal() {
        if(foregroundService != null) {
            return foregroundService.userOpal;
        }
        OpenpathLogging.e("foreground service is null");
        return null;
    }

    /**
     * Call this once the Application exists and before the other methods. On first run it starts
     * and binds the service. When a service is already set, it gives that service the new handler,
     * replays lastIntent and the resume state, and calls onInit directly. After a first-run init,
     * foregroundService may still be null, so early calls can take their fallback branches.
     */
    public void init(Application application, OpenpathEventHandler eventHandler) {
        OpenpathLogging.v("titanium core init");
        this.application = application;
        this.eventHandler = eventHandler;

        activityCallbacks = new ActivityCallbacks();
        this.application.registerActivityLifecycleCallbacks(activityCallbacks);

        lifecycleListener = new OpenpathLifecycleListener();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleListener);

        if (foregroundService == null) {
            // startService keeps the service running apart from any binding, and bindService with
            // BIND_AUTO_CREATE creates it if needed. BIND_IMPORTANT raises the bound service's
            // priority.
            this.application.startService(new Intent(this.application, OpenpathForegroundService.class));
            this.application.bindService(new Intent(this.application, OpenpathForegroundService.class), serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
        } else {
            foregroundService.setEventHandler(eventHandler);
            foregroundService.handleIntent(lastIntent);

            if (inForeground) {
                foregroundService.onActivityResumed();
            }

            eventHandler.onInit();

        }

        // The lock lets the Wi-Fi radio receive multicast packets. If getSystemService returns
        // null, no lock is taken.
        if(multicastLock == null) {
            WifiManager wifiMgr = (WifiManager) this.application.getSystemService(Context.WIFI_SERVICE);
            if(wifiMgr != null) {
                multicastLock = wifiMgr.createMulticastLock("OpenPathWifiLock");
                multicastLock.setReferenceCounted(true);
                multicastLock.acquire();
            }
        }
    }

    /**
     * Compares by reference, not equals. Passing the same Intent object again, as the activity
     * callbacks do on create, start and resume, forwards it only once. A new Intent with the same
     * content is forwarded. The intent is stored even while unbound, so init can replay it.
     */
    public void onNewIntent(Intent intent) {
        if (intent != lastIntent) {
            lastIntent = intent;
            if (foregroundService != null) {
                foregroundService.handleIntent(lastIntent);
            }
        }
    }

    /**
     * Forwards an activity's permission result, and does nothing while unbound.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (foregroundService != null) {
            foregroundService.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Reuses the unlock calls with the mode "override": entries go through batchUnlockEntry and
     * readers through unlockReader. Other item types get no response. While unbound, the handler
     * receives an override response for the same requestId and item, with -1 in both code fields
     * and texts from ErrorMessages for -1.
     */
    public void override(String itemType, int itemId, int requestId, int actionSource) {
        if (foregroundService != null) {
            if (itemType.equals("entry")) {
                foregroundService.batchUnlockEntry(itemId, requestId, "override", actionSource);
            } else if (itemType.equals("reader")) {
                foregroundService.unlockReader(itemId, requestId, "override", actionSource);
            }
        } else {
            OpenpathLogging.e("foreground service is null");
            if (eventHandler != null) {
                eventHandler.onOverrideResponse(new OpenpathRequestResponse(
                        requestId,
                        -1,
                        -1,
                        itemId,
                        itemType,
                        ErrorMessages.getErrorTitle(-1, null),
                        ErrorMessages.getErrorMessage(-1, null, null),
                        ErrorMessages.getErrorAction(-1, null, null),
                        ErrorMessages.getErrorUrl(-1, null, null)
                ));
            }
        }
    }

    /**
     * Passes url and token to the service's setAppName. While unbound, it sends a provision
     * response that carries an error instead.
     */
    public void provision(String url, String token) {
        if (foregroundService != null) {
            foregroundService.setAppName(url, token);
        } else {
            OpenpathLogging.e("foreground service is null");
            if (eventHandler != null) {
                eventHandler.onProvisionResponse(new OpenpathProvisionResponse(new OpenpathError(
                        "1-114",
                        "Foreground service not bound",
                        null)));
            }
        }
    }

    /**
     * type is passed through to the service. With no service, only the log happens.
     */
    public void requestAuthorization(Activity activity, String type) {
        if (foregroundService != null) {
            foregroundService.requestPermission(activity, type);
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * While unbound, sends BLE_RESTART_ERROR to onBluetoothError. parseInt requires that code to
     * be a plain integer string, and this branch does not check eventHandler for null.
     */
    public void restartBluetooth() {
        if (foregroundService != null) {
            foregroundService.restartBluetooth();
        } else {
            OpenpathLogging.e("foreground service is null");
            eventHandler.onBluetoothError(Integer.parseInt(ErrorCode.BLE_RESTART_ERROR.getCode()), ErrorCode.BLE_RESTART_ERROR.getMessage());
        }
    }

    /**
     * Readers go through batchRevertReaderState and entries through revertEntryState, and other
     * types are ignored. While unbound, onRevertResponse gets the same -1 response shape as
     * override.
     */
    public void revert(String itemType, int itemId, int requestId, int actionSource) {
        if (foregroundService != null) {
            if (itemType.equals("reader")) {
                foregroundService.batchRevertReaderState(itemId, requestId, actionSource);
            } else if (itemType.equals("entry")) {
                foregroundService.revertEntryState(itemId, requestId, actionSource);
            }
        } else {
            OpenpathLogging.e("foreground service is null");
            if (eventHandler != null) {
                eventHandler.onRevertResponse(new OpenpathRequestResponse(
                        requestId,
                        -1,
                        -1,
                        itemId,
                        itemType,
                        ErrorMessages.getErrorTitle(-1, null),
                        ErrorMessages.getErrorMessage(-1, null, null),
                        ErrorMessages.getErrorAction(-1, null, null),
                        ErrorMessages.getErrorUrl(-1, null, null)
                ));
            }
        }
    }

    /**
     * Lockdown responses pass null for itemId and itemType, which is why OpenpathRequestResponse
     * keeps itemId as an Integer.
     */
    public void revertLockdownPlan(int lockdownPlanId, int requestId, int actionSource) {
        if (foregroundService != null) {
            foregroundService.revertLockdownPlan(lockdownPlanId, requestId, actionSource);
        } else {
            OpenpathLogging.e("foreground service is null");
            if (eventHandler != null) {
                eventHandler.onRevertLockdownPlanResponse(new OpenpathRequestResponse(
                        requestId,
                        -1,
                        -1,
                        null,
                        null,
                        ErrorMessages.getErrorTitle(-1, null),
                        ErrorMessages.getErrorMessage(-1, null, null),
                        ErrorMessages.getErrorAction(-1, null, null),
                        ErrorMessages.getErrorUrl(-1, null, null)
                ));
            }
        }
    }


    /**
     * The flag is inverted: enabled=true calls setStopWithTask(false), and enabled=false calls
     * setStopWithTask(true).
     */
    public void setForegroundServiceEnabled(boolean enabled) {
        if (foregroundService != null) {
            foregroundService.setStopWithTask(!enabled);
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * Feedback goes to the service through postQueuedTask. The fallback, including its log line,
     * runs only when a handler is set, so with neither service nor handler the call does nothing.
     */
    public void sendFeedback(String subject, String category) {
        if (foregroundService != null) {
            foregroundService.postQueuedTask(subject, category);
        } else {
            if(eventHandler != null) {
                OpenpathLogging.e("foreground service is null");
                OpenpathResponse feedbackResponse = new OpenpathResponse(new OpenpathError("3-104", "Sorry, an error has occurred while trying to send your feedback.", null));
                eventHandler.onFeedbackResponse(feedbackResponse);
            }
        }
    }

    public void setIsAutoAccountSwitchingEnabled(boolean enabled) {
        if (foregroundService != null) {
            foregroundService.setAutoOrgSwitchEnabled(enabled);
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    public void setLogLevel(String level) {
        if (foregroundService != null) {
            foregroundService.setLogLevel(level);
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * Same item-type switch as enableErrorNotificationsForItem, and other types do nothing.
     */
    public void setNotificationsEnabled(boolean enabled, String itemType, int itemId) {
        switch (itemType) {
            case "entry":
                foregroundService.setEntryNotifications(enabled, itemId);
                break;

            case "reader":
                foregroundService.setReaderNotifications(enabled, itemId);
                break;
        }
    }

    /**
     * Asks the service to retry its credentials, and does nothing while unbound.
     */
    public void softRefresh() {
        if (foregroundService != null) {
            foregroundService.retryCredentials();
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * Same pattern as sendFeedback: the error response and the log happen only when a handler
     * exists.
     */
    public void switchUser(String email) {
        if (foregroundService != null) {
            foregroundService.switchUser(email);
        } else {
            if(eventHandler != null) {
                OpenpathLogging.e("foreground service is null");
                OpenpathSwitchUserResponse switchUserResponse = new OpenpathSwitchUserResponse(new OpenpathError("2-106", "Foreground service not bound.", null));
                eventHandler.onSwitchUserResponse(switchUserResponse);
            }
        }
    }

    /**
     * Syncing is done by flushing the service's pending work. The unbound error uses the same code
     * and text as switchUser.
     */
    public void syncUser() {
        if (foregroundService != null) {
            foregroundService.flushPending();
        } else {
            if(eventHandler != null) {
                OpenpathLogging.e("foreground service is null");
                OpenpathSyncUserResponse syncUserResponse = new OpenpathSyncUserResponse(new OpenpathError("2-106", "Foreground service not bound.", null));
                eventHandler.onSyncUserResponse(syncUserResponse);
            }
        }
    }

    /**
     * Triggers the plan through the service's batch method. While unbound, it reports like
     * revertLockdownPlan, with null item fields.
     */
    public void triggerLockdownPlan(int lockdownPlanId, int requestId, int actionSource) {
        if (foregroundService != null) {
            foregroundService.triggerLockdownPlanBatch(lockdownPlanId, requestId, actionSource);
        } else {
            OpenpathLogging.e("foreground service is null");
            if (eventHandler != null) {
                eventHandler.onTriggerLockdownPlanResponse(new OpenpathRequestResponse(
                        requestId,
                        -1,
                        -1,
                        null,
                        null,
                        ErrorMessages.getErrorTitle(-1, null),
                        ErrorMessages.getErrorMessage(-1, null, null),
                        ErrorMessages.getErrorAction(-1, null, null),
                        ErrorMessages.getErrorUrl(-1, null, null)
                ));
            }
        }
    }

    /**
     * Like override but with a null mode, and readers are tested first. Each type still maps to
     * the same service call as in override.
     */
    public void unlock(String itemType, int itemId, int requestId, int actionSource) {
        if (foregroundService != null) {
            if (itemType.equals("reader")) {
                foregroundService.unlockReader(itemId, requestId, null, actionSource);
            } else if (itemType.equals("entry")) {
                foregroundService.batchUnlockEntry(itemId, requestId, null, actionSource);
            }
        } else {
            OpenpathLogging.e("foreground service is null");
            if (eventHandler != null) {
                eventHandler.onUnlockResponse(new OpenpathRequestResponse(
                        requestId,
                        -1,
                        -1,
                        itemId,
                        itemType,
                        ErrorMessages.getErrorTitle(-1, null),
                        ErrorMessages.getErrorMessage(-1, null, null),
                        ErrorMessages.getErrorAction(-1, null, null),
                        ErrorMessages.getErrorUrl(-1, null, null)
                ));
            }
        }
    }

    /**
     * Unlike provision, no response is sent while unbound.
     */
    public void unprovision(String reason) {
        if (foregroundService != null) {
            foregroundService.unprovision(reason);
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * Reads and sets the service's always-scan flag directly. These private helpers need
     * foregroundService to be set, since they do not check it.
     */
    private boolean debugGetDisableBatterySaving() {
        return foregroundService.isAlwaysScan();
    }

    private void debugSetDisableBatterySaving(boolean value) {
        foregroundService.setAlwaysScan(value);
    }

    /**
     * Builds one unlock request and sends it over the chosen transport. The path is
     * /readers/<id>/unlock for "reader" and /entries/<id>/unlock for any other type, so entry 12
     * gives /entries/12/unlock.
     */
    private void debugUnlockByMethod(String itemType, int itemId, String method, int requestId, int actionSource) {
        String uri = "/" + (itemType.equals("reader") ? "readers" : "entries") + "/"
                + itemId + "/unlock";
        TreeMap<String, Object> payload = new TreeMap<>();
        // TreeMap keeps payload keys in sorted order.
        payload.put("requestType", foregroundService.getMfaMode(null));
        HashMap<String, String> declaredHeaders = new HashMap<>();
        // Timestamp header in whole seconds: milliseconds are divided by 1000 with truncation, so
        // 5999 ms gives "5".
        declaredHeaders.put("X-OP-UNLOCK-TIMESTAMP", "" + (System.currentTimeMillis() / 1000L));
        // A reader is its own target. For an entry, the reader comes from findReaderForEntry. The
        // unit id comes from groupByKey for readers or entryAcuIds for entries.
        int reader = itemType.equals("reader") ? itemId : foregroundService.findReaderForEntry(itemId);
        int acuId = itemType.equals("reader") ? foregroundService.groupByKey.get(itemId) : foregroundService.entryAcuIds.get(itemId);
        String otpCode = foregroundService.getOtpCode(reader);
        // Proximity fields are added only when the service has an OTP for the reader. The proof
        // uses the first entry listed for that reader.
        if (otpCode != null) {
            payload.put("proximityOTP", otpCode);
            int entry = foregroundService.readerEntries.get(reader).get(0);
            payload.put("proximityProof", foregroundService.getScaledProximity(acuId, entry));
        }
        try {
            // ble targets the reader and wifi targets the unit id. cloud sends the payload itself
            // with an "<itemType>Id" key, such as "readerId" for a reader. An unknown method sends
            // nothing.
            switch (method) {
                case "ble":
                    foregroundService.addBleRequest(uri, declaredHeaders, foregroundService.buildRequestBody(requestId, payload), reader, requestId, actionSource);
                    break;

                case "wifi":
                    foregroundService.addWifiRequest(uri, declaredHeaders, foregroundService.buildRequestBody(requestId, payload), acuId, requestId, actionSource);
                    break;

                case "cloud":
                    payload.put(itemType + "Id", itemId);
                    foregroundService.addCloudRequest("unlock", payload, acuId, requestId, actionSource);
                    break;
            }
        } catch (JSONException e) {
            OpenpathLogging.e("json exception", e);
        }
    }

}
