/*
 * Acts as the process-wide facade of the SDK: a lazily created singleton on which the host app
 * must call init before using anything that needs a Context. init stores the Application and its
 * base context, which other SDK classes such as KSMorningAlarmManager read back through
 * getAppContext and treat as absent while it is null. Almost every BLE operation is forwarded to
 * the KSBLEManager singleton. Interactors for push notifications, services and user preferences
 * are built fresh on each call, while the logging interactor is cached. BLE failures travel back
 * to the app through notifyBLEFailure, which posts to the main thread and reads the callback from
 * a weak reference.
 */
package com.dallanex.kastlesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.dallanex.kastlesdk.ble.KSBLECallback;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderModel;
import com.dallanex.kastlesdk.config.KSConfiguration;
import com.dallanex.kastlesdk.config.KSConfigurationManager;
import com.dallanex.kastlesdk.lifecycle.AppLifecycleObserver;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.permission.KSPermissionsStatusCallback;
import com.dallanex.kastlesdk.pushnotification.KSPushNotificationImplementor;
import com.dallanex.kastlesdk.services.api.KSUpdateReadersDataService;
import com.dallanex.kastlesdk.services.api.common.KSServiceManagerImplementor;
import com.dallanex.kastlesdk.services.api.common.KSServiceManagerInternalInteractor;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceImplementor;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

/**
 * Entry point of the SDK: initializes the BLE process through {@link KSBLEManager},
 * unlocks readers via {@link #openDoorForIntentType(KSBLEReaderModel)} and hands out
 * the push notification, service manager and logging interactors.
 */
public class DallanexManager {

    public static final int PERMISSION_REQUEST_CODE = 1001;

    private static final String logTag = DallanexManager.class.getCanonicalName();

    /**
     * Created on the first getInstance call and kept for the life of the process; init fills in
     * its fields afterwards.
     */
    private static DallanexManager instance;
    private Context appContext;
    private Application application;
    /**
     * Held weakly so the manager does not keep the app's listener alive. Once the listener has
     * been collected, notifyBLEFailure only logs that there is no subscriber.
     */
    private WeakReference<KSBLEFailureCallback> bleFailureCallback;

    private KSLoggingImplementor loggingImplementor;

    private DallanexManager() {

    }

    /**
     * Checks for null before and after taking the lock, so only the first callers pay for
     * synchronization and two racing threads do not build two instances. The lock object is
     * KSBLEManager.class, which is shared with any code that synchronizes on that class.
     */
    public static DallanexManager getInstance() {
        if (instance == null) {
            synchronized (KSBLEManager.class) {
                if (instance == null) {
                    instance = new DallanexManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call overwrites the stored application, context and callback and adds another
     * AppLifecycleObserver, so calling it more than once registers duplicate observers. The logger
     * is set up last because initLogger checks the context stored just above.
     */
    public void init(Application application, KSBLEFailureCallback bleFailureCallback){
        this.application = application;
        this.appContext = application.getBaseContext();
        this.bleFailureCallback = new WeakReference<>(bleFailureCallback);
        registerLifecycleObserver();
        initLogger();
    }

    /**
     * Initializes the BLE process through {@link KSBLEManager}.
     */
    @Deprecated
    public synchronized void initBLE(Activity activity) {
        KSBLEManager.getInstance().initialize(activity);
    }
    
    /**
     * The activity argument is ignored, so this behaves the same as initBLE(KSInitBLECallback).
     */
    @Deprecated
    public synchronized void initBLE(@Nullable Activity activity, KSInitBLECallback initCallback) {
        KSBLEManager.getInstance().initialize(initCallback);
    }

    public synchronized void initBLE(KSInitBLECallback initCallback) {
        KSBLEManager.getInstance().initialize(initCallback);
    }

    public synchronized void setConfiguration(KSConfiguration configuration){
        KSConfigurationManager.configure(configuration);
    }
    
    /**
     * Observes the whole process lifecycle rather than a single activity, so the observer sees the
     * app move between foreground and background.
     */
    private void registerLifecycleObserver() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
    }

    /**
     * Skips logger setup when the Application returned no base context.
     */
    private void initLogger() {
        if (appContext != null) {
            KSLogger.initialize(appContext);
        }

    }

    /**
     * Forwards the result of the permission request to {@link KSBLEManager}.
     */
    @Deprecated
    public void onRequestPermissionsResult() {
        KSBLEManager.getInstance().updateOnRequestPermissionsResult();
    }

    public void onRequestPermissionsResult(KSPermissionsStatusCallback permissionsStatusCallback) {
        KSBLEManager.getInstance().updateOnRequestPermissionsResult(permissionsStatusCallback);
    }

    /**
     * Returns a new implementor on every call, unlike fetchLoggingInteractor, which caches its
     * instance.
     */
    public KSPushNotificationInteractor fetchPushNotificationInteractor() {
        return new KSPushNotificationImplementor();
    }

    public KSServiceManagerInteractor fetchServiceManagerInteractor(){
        return new KSServiceManagerImplementor();
    }

    /**
     * Uses the same implementor class as fetchServiceManagerInteractor, exposed through the
     * internal interface.
     */
    public KSServiceManagerInternalInteractor fetchInternalServiceManagerInteractor(){
        return new KSServiceManagerImplementor();
    }

    public Context getAppContext() {
        return appContext;
    }

    public Application getApplication(){
        return application;
    }

    /**
     * Registers the callback that receives reader events from {@link KSBLEManager}.
     */
    public void registerReaderCallback(KSBLECallback callback) {
        KSBLEManager.getInstance().registerReaderCallback(callback);
    }

    public void unregisterReaderCallback() {
        KSBLEManager.getInstance().unregisterReaderCallback();
    }

    @Deprecated
    public KSUserPreferenceInteractor fetchUserPreferenceInteractor(){
        return new KSUserPreferenceImplementor();
    }

    public void openDoorForIntentType(KSBLEReaderModel readerModel) {
        KSBLEManager.getInstance().connectToDevice(readerModel);
    }

    /**
     * The persisted force-stop flag makes KSMorningAlarmReceiver ignore later office alarms, so a
     * scheduled start alarm does not restart the service.
     */
    public void forceStopBLEService(){
        KSBLEManager.getInstance().stopBLEService();
        KSAppPreference.saveBLEServiceForceStopFlag(true);
    }

    @Deprecated
    public void refreshReaderData(){
        KSLogger.i(null, logTag, "Refresh Reader Data from App Interface");
        Context appContext = getAppContext();
        if (appContext != null) {
            updateReadersData(appContext);
        } else {
            KSLogger.i(null, logTag, "Null instance of Context. Skip syncing readers data");
        }
    }

    /**
     * The argument only decides whether the call happens. The work is enqueued with the
     * singleton's own context and the FETCH_READERS_DATA action, which KSMorningAlarmPresenter
     * also uses.
     */
    private void updateReadersData(Context context){
        if(context != null){
            String action = "FETCH_READERS_DATA";
            Intent updateDataIntent = new Intent(action);
            KSUpdateReadersDataService.enqueueWork(DallanexManager.getInstance().getAppContext(), updateDataIntent);
        }
    }

    /**
     * Creates one implementor on first use and returns it on later calls. After
     * clearLoggingImplementor drops it, the next call builds a new one.
     */
    public KSLoggingInteractor fetchLoggingInteractor(){
        if(loggingImplementor == null) loggingImplementor = new KSLoggingImplementor();
        return loggingImplementor;
    }

    void clearLoggingImplementor(){
        loggingImplementor = null;
    }

    KSLoggingImplementor getLoggingImplementor(){
        return loggingImplementor;
    }

    /**
     * Does nothing until init has stored a context and a callback. The callback is taken from the
     * weak reference inside the posted Runnable, so it is resolved on the main thread when the
     * Runnable runs; if the app's listener was collected in between, the failure is only logged.
     */
    public synchronized void notifyBLEFailure(KSBLEReaderErrorModel errorModel){
        if(appContext != null && bleFailureCallback != null) {
            Handler mainHandler = new Handler(appContext.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(bleFailureCallback != null) {
                        KSBLEFailureCallback callback = bleFailureCallback.get();
                        if (callback != null) {
                            KSLogger.i(null, logTag, "Notified app to restart process.");
                            callback.onBLEProcessFailed(errorModel);
                        } else {
                            KSLogger.i(null, logTag, "Unable to notified app about error as no subscriber");
                        }
                    } else {
                        KSLogger.i(null, logTag, "Unable to notified app about error as no subscriber ");
                    }
                }
            });
        }
    }
}
