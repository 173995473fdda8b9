package com.dallanex.kastlesdk.ble;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.receiver.KSBLESetupCompletedReceiver;
import com.dallanex.kastlesdk.ble.receiver.KSPhoneCallStateReceiver;
import com.dallanex.kastlesdk.ble.receiver.KSScreenActionReceiver;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.ble.util.constant.KSBLEConstants;
import com.dallanex.kastlesdk.logging.KSLogger;

/**
 * The BLE foreground service started by {@link KSBLEManager}: loads the reader data from the
 * database, then runs {@link KSBLEServiceEngine} until it is stopped.
 */
public class KSBLEService extends Service {
    private static final String TAG = KSBLEService.class.getCanonicalName();

    private KSBLESetupCompletedReceiver setupCompletedReceiver;
    private KSScreenActionReceiver screenActionReceiver;
    private PhoneStateListener phoneCallStateListener;

    @Override
    public void onCreate() {
        super.onCreate();
        KSLogger.i(null, TAG, "BLE Service created");
        // This comes first in onCreate. A service started as a foreground service must call
        // startForeground promptly, or the system stops it with an error.
        startForeground(KSBLEConstants.SERVICE_ID, buildNotification());
        setupCompletedReceiver = new KSBLESetupCompletedReceiver();
        // The action must match the one the sender broadcasts. A local broadcast stays inside this
        // process.
        LocalBroadcastManager.getInstance(this).registerReceiver(setupCompletedReceiver, new IntentFilter("SETUP_BLE_MODEL"));
        screenActionReceiver = new KSScreenActionReceiver();
        // Screen on and off broadcasts can't be declared in the manifest, so they are registered
        // at runtime.
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenActionReceiver, screenFilter);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Following call state needs the phone-state permission. Without it the service runs
            // on and simply ignores calls.
            try {
                phoneCallStateListener = new KSPhoneCallStateReceiver();
                telephonyManager.listen(phoneCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (SecurityException e) {
                // Left null so that onDestroy skips unregistering a listener that was never added.
                phoneCallStateListener = null;
                KSLogger.i(null, TAG, "Call state not followed: " + e.getMessage());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KSBLEServiceDataModel model = KSBLEServiceDataModel.getInstance();
        model.setBLEServiceRunning(true);
        // Both flags set means reader data from an earlier start is still loaded, so the engine
        // starts at once.
        if (model.isSetupCompleted() && model.isIsInitializationDone()) {
            KSBLEServiceEngine.getInstance().startEngine();
        } else {
            // The engine starts from KSBLESetupCompletedReceiver once the readers are loaded.
            model.setupBLEServiceData(getApplicationContext());
        }
        // The system recreates a sticky service after killing it and passes a null intent. The
        // intent is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        KSLogger.i(null, TAG, "BLE Service destroyed");
        // The engine stops first, so its timers and scanners are gone before the flags and
        // receivers are cleared.
        KSBLEServiceEngine.getInstance().stopEngine();
        KSBLEServiceDataModel.getInstance().setBLEServiceRunning(false);
        KSBLEManager.getInstance().clearServiceProperties();
        // Each receiver is unregistered exactly once. Unregistering one that was never registered
        // throws.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(setupCompletedReceiver);
        unregisterReceiver(screenActionReceiver);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && phoneCallStateListener != null) {
            // LISTEN_NONE detaches the listener from the telephony service.
            telephonyManager.listen(phoneCallStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // true also removes the ongoing notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    private Notification buildNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26 on. Recreating an existing channel does nothing,
        // so this may run on every create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(
                    KSBLEConstants.NOTIFICATION_SERVICE_CHANNEL_ID,
                    KSBLEConstants.NOTIFICATION_SERVICE_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, KSBLEConstants.NOTIFICATION_SERVICE_CHANNEL_ID)
                .setSmallIcon(KSBLEUtil.getNotificationSmallIcon(this))
                .setContentTitle(KSBLEUtil.getNotificationTitle(this))
                .setContentText(KSBLEUtil.getNotificationContentText(this))
                .setColor(KSBLEUtil.getNotificationColor(this))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }
}
