package co.rallaro.sdk.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.settings.OnSettingChangeListener;
import co.rallaro.sdk.settings.Setting;
import co.rallaro.sdk.util.NotificationUtil;
import co.rallaro.sdk.util.TimberUtil;

import com.polidea.rxandroidble2.RxBleClient;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Bound foreground service shared by the BLE scanner and advertiser. Clients bind and talk to it
 * through {@link #messenger}; every client that sends a message with a replyTo is remembered and
 * receives what {@link #sendToAll(Message)} sends. The status message (what 2) carries
 * arg1 = 1 when enabled, 0 otherwise, and arg2 = {@link #lastError}.
 * <p>
 * Start commands (extra "co.rallaro.sdk.services.command"): 1 enable (the default), 2 disable,
 * 3 restart; they are ignored until the user is signed in.
 */
public abstract class BaseService extends Service implements Handler.Callback {

    /**
     * An unknown command value falls through to enable.
     */
    static final String EXTRA_COMMAND = "co.rallaro.sdk.services.command";
    static final int COMMAND_ENABLE = 1;
    static final int COMMAND_DISABLE = 2;
    static final int COMMAND_RESTART = 3;

    /**
     * What of the status message; arg1 and arg2 are filled by obtainStatusMessage.
     */
    static final int MSG_STATUS = 2;

    /**
     * 0 when the last operation succeeded, otherwise the SDK error code of its failure.
     */
    int lastError = 0;

    /**
     * Grows when a message with a new replyTo arrives and shrinks only when a send to that client
     * fails.
     */
    private final ArrayList<Messenger> clients = new ArrayList<>();

    /**
     * Main looper, so client registration and handleMessage run on the main thread.
     */
    final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Registered before the subclass sees the message, so a reply broadcast from
            // handleMessage already reaches this client.
            if (msg.replyTo != null && !clients.contains(msg.replyTo)) {
                clients.add(msg.replyTo);
            }
            return BaseService.this.handleMessage(msg);
        }
    }));

    /**
     * Plants or removes the file logging tree as the logs setting changes.
     */
    final OnSettingChangeListener logsChangeListener = new OnSettingChangeListener() {
        @Override
        public void onSettingChanged(Setting<?> setting) {
            // Boolean.TRUE.equals treats a null or non-Boolean value as off.
            if (Boolean.TRUE.equals(setting.get())) {
                TimberUtil.plantFileLoggingTree(getApplicationContext());
            } else {
                TimberUtil.removeFileLoggingTree();
            }
        }
    };

    /**
     * Enables the service when the signal setting is switched on and disables it when switched off.
     */
    final OnSettingChangeListener signalEnabledChangeListener = new OnSettingChangeListener() {
        @Override
        public void onSettingChanged(Setting<?> setting) {
            // Decides from getEnabledState, not from the value of the setting passed in.
            if (getEnabledState()) {
                enable();
            } else {
                // 0 because switching off is not an error.
                disable(0);
            }
        }
    };

    public abstract boolean isEnabled();

    public abstract void enable();

    public abstract void disable(int errorCode);

    public abstract void toggle();

    /**
     * Whether the user setting allows this service to run.
     */
    public abstract boolean getEnabledState();

    @Override
    public abstract boolean handleMessage(Message msg);

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    Message obtainStatusMessage() {
        Message msg = Message.obtain(null, MSG_STATUS, isEnabled() ? 1 : 0, lastError);
        msg.replyTo = messenger;
        return msg;
    }

    void sendStatus() {
        sendToAll(obtainStatusMessage());
    }

    void sendStatus(Messenger client) throws RemoteException {
        if (client != null) {
            client.send(obtainStatusMessage());
        }
    }

    /**
     * Sends a copy of the message to every known client; a client whose process is gone is
     * forgotten.
     */
    void sendToAll(Message msg) {
        // Iterates a copy because failed clients are removed inside the loop.
        for (Messenger client : new ArrayList<>(clients)) {
            try {
                // Each client is sent its own copy of the message.
                Message copy = Message.obtain(msg);
                client.send(copy);
            } catch (RemoteException e) {
                Timber.w("Client gone, removing: %s", e.toString());
                clients.remove(client);
            }
        }
        // The original is recycled, so callers must not use msg afterwards.
        msg.recycle();
    }

    /**
     * Maps Bluetooth states to SDK error codes: 18 not available, 17 off, 23 location permission
     * missing, 24 location services off; any other state, READY included, gives 0.
     */
    int getErrorCodeFromBleState(RxBleClient.State state) {
        switch (state) {
            case BLUETOOTH_NOT_AVAILABLE:
                return 18;
            case BLUETOOTH_NOT_ENABLED:
                return 17;
            case LOCATION_PERMISSION_NOT_GRANTED:
                return 23;
            case LOCATION_SERVICES_NOT_ENABLED:
                return 24;
            default:
                return 0;
        }
    }

    /**
     * Re-posts the foreground notification; the feedback action is offered while Bluetooth is not
     * ready.
     */
    void updateServiceNotification(RxBleClient.State state) {
        NotificationInfo info = ProxySDK.getDefaultNotificationInfo();
        // Without default notification info nothing is posted.
        if (info == null) {
            return;
        }
        Notification notification = NotificationUtil.getServiceNotification(
                this, info.getTitle(), info.getMessage(), false, state != RxBleClient.State.READY);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Same id as the foreground notification, so this replaces it instead of adding
            // another.
            notificationManager.notify(info.getForegroundServiceNotificationId(), notification);
        }
    }

    /**
     * Runs one start command on the service.
     */
    static class StartCommandRunnable implements Runnable {
        private final BaseService service;
        private final Intent intent;

        StartCommandRunnable(BaseService service, Intent intent) {
            this.service = service;
            this.intent = intent;
        }

        @Override
        public void run() {
            // No saved token means the user is not signed in.
            if (ProxySDK.getComponent().oAuthResolver().loadToken() == null) {
                Timber.w("Start command ignored, not signed in");
                return;
            }
            // A null intent or a missing extra counts as enable.
            int command = intent != null ? intent.getIntExtra(EXTRA_COMMAND, COMMAND_ENABLE) : COMMAND_ENABLE;
            switch (command) {
                case COMMAND_DISABLE:
                    service.disable(0);
                    break;
                case COMMAND_RESTART:
                    service.toggle();
                    break;
                default:
                    service.enable();
                    break;
            }
        }
    }
}
