package com.norvevik.mobileaccesscore;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.SparseArray;
import android.util.SparseIntArray;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathForegroundService extends Service {

    static String prefsName;

    MovementDetector scanner;
    KpiTracker eventSender;
    private Runnable pendingRunnable;
    Handler handler;
    private OpenpathLogging logger;
    CredentialLoader credentialStore;
    private AccessActions appStateTracker;
    MqttManager mqttClient;
    BleReaderManager readerManager;
    private NfcStatusProvider bleClient;
    GeofenceManager acuController;
    private Sampler cloudClient;
    private String cloudEndpoint;
    private String awsRegion;
    private String heliumEndpoint;

    String httpUserAgent;
    String heliumEnv;
    byte[] sessionKey;
    int mobileId;
    String userOpal;
    private String apiBaseUrl;

    OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
    private ArrayList<OpenpathItem> items;
    private ArrayList<OpenpathLockdownPlan> lockdownPlans;
    SparseArray<ArrayList<Integer>> readerEntries;
    SparseIntArray entryCounts;
    private SparseArray<ArrayList<Integer>> groupMembers;
    private SparseArray<ArrayList<Integer>> deviceRequestIds;
    private SparseArray<String> readerNames;
    private SparseArray<String> descriptionById;
    private SparseArray<String> entryNames;
    SparseIntArray groupByKey;
    private SparseIntArray acuOrgIds;
    private SparseArray<JSONObject> acuConfigs;
    private SparseArray<JSONObject> acuTokens;
    private ArrayList<Integer> pendingReaderIds;
    SparseArray<JSONObject> deviceShadows;
    ArrayList<String> loadedUsers;
    private long credentialRefreshTime;
    private long credentialTtl;
    long lastUpdateTime;
    boolean foreground;
    private BleReaderManager.ReaderPolicy deviceInfo;
    boolean appVisible;
    boolean paused;
    private boolean cloudConnected;
    private boolean forceRefresh;
    private boolean initialized;
    private boolean keystoreInitialized;
    private boolean connectivityReceiverRegistered;
    private boolean batteryReceiverRegistered;
    private boolean bluetoothReceiverRegistered;
    private boolean foregroundActive;
    private boolean bleActive;
    private boolean onWifi;
    private String pendingUserName;
    private int credentialId;
    private OpenpathUserSettings userSettings;
    // Service start time in seconds.
    private static double backoffFactor;
    private int refreshAttempts;
    Handler cloudHandler;
    Handler wifiHandler;
    private HandlerThread callbackThread;
    private HandlerThread workerThread;
    private HandlerThread wifiThread;
    private Intent pendingIntent;
    Vibrator vibrator;
    BroadcastReceiver connectivityReceiver;
    private final BroadcastReceiver bluetoothReceiver;
    private final BroadcastReceiver batteryReceiver;
    private Runnable refreshTask;
    private static String foregroundChannelId;
    private Runnable delayedRefreshTask;
    private static String notificationChannelId;

    private class RequestBatch {
        final Object lock = new Object();
        int id;
        String label;
        String source;
        int priority;
        ArrayList<ApiRequest> requests;

        RequestBatch(int batchId, String batchLabel, String batchSource, int batchPriority) {
            this.requests = new ArrayList<>();
            this.id = batchId;
            this.label = batchLabel;
            this.source = batchSource;
            this.priority = batchPriority;
        }
    }

    class ApiRequest {
        Runnable timeoutTask;
        boolean active;
        int requestId;
        int kind;
        int attempts;
        int attempt;
        double threshold;
        double elapsed;

        ApiRequest(int requestId, int kind) {
            this.requestId = requestId;
            this.kind = kind;
            this.active = true;
            this.attempts = 0;
            this.attempt = 0;
            this.threshold = 0.0;
            this.elapsed = 0.0;
        }
    }

    class HttpRequest extends ApiRequest {

        String path;
        HashMap<String, String> headers;
        String body;

        HttpRequest(int requestId, int kind) {
            super(requestId, kind);
        }

        void setData(String requestPath, HashMap<String, String> requestHeaders, String requestBody) {
            this.path = requestPath;
            this.headers = requestHeaders;
            this.body = requestBody;
        }
    }

    class BleRequest extends HttpRequest {
        int readerId;

        BleRequest(int readerId, int requestId, int kind) {
            super(requestId, kind);
            this.readerId = readerId;
        }
    }

    class CloudRequest extends ApiRequest {

        String path;
        String entryName;
        JSONObject payload;

        CloudRequest(int requestId, int kind) {
            super(requestId, kind);
        }

        void setData(String requestPath, String requestEntryName, JSONObject requestPayload) {
            this.path = requestPath;
            this.entryName = requestEntryName;
            this.payload = requestPayload;
        }
    }

    private class ApiResponse {
        private String body;
        private int statusCode;

        ApiResponse(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject(this.body);
        }

        String getBody() {
            return this.body;
        }

        int getStatusCode() {
            return this.statusCode;
        }
    }

    private class NotificationCanceler implements Runnable {
        int notificationId;

        NotificationCanceler(int notificationId) {
            this.notificationId = notificationId;
        }

        @Override
        public void run() {
            NotificationManager notificationManager = (NotificationManager) OpenpathForegroundService.this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(notificationId);
            }
        }
    }

    private class ItemNameComparator implements Comparator<OpenpathItem> {

        @Override
        public int compare(OpenpathItem item1, OpenpathItem item2) {
            // Names compare in String natural order, which is case-sensitive.
            return item1.name.compareTo(item2.name);
        }
    }

    private class LockdownPlanComparator implements Comparator<OpenpathLockdownPlan> {

        @Override
        public int compare(OpenpathLockdownPlan plan1, OpenpathLockdownPlan plan2) {
            return plan1.name.compareTo(plan2.name);
        }
    }

    class LocalBinder extends Binder {
        OpenpathForegroundService getService() {
            return OpenpathForegroundService.this;
        }
    }

    // Offers to restart Bluetooth after an Android Bluetooth error was detected.
    final void showBluetoothErrorNotification() {
        Intent launchIntent = new Intent();
        String packageName = getPackageName();
        launchIntent.setClassName(packageName,
                getPackageManager().getLaunchIntentForPackage(packageName).getComponent().getClassName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        extras.putString("notificationType", "fixBle");
        launchIntent.putExtra("op-notification", extras);
        // Request code 1 with FLAG_UPDATE_CURRENT replaces the extras of any earlier pending
        // intent, so the tap always carries "fixBle".
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        int identifier = getResources().getIdentifier("ic_notification", "mipmap", getPackageName());
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("Doorway detected an Android Bluetooth error")
                .setContentText("Tap to restart Bluetooth")
                .setSmallIcon(identifier)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationChannelId);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Id 1 is cancelled before it is reposted, so at most one Bluetooth-error notice
            // shows. restartBluetooth cancels the same id.
            notificationManager.cancel(1);
            notificationManager.notify(1, builder.build());
        }
    }

    private void startForegroundNotification() {
        foregroundActive = true;
        eventSender.recordReadWriteUserData();
        SharedPreferences prefs = getSharedPreferences(prefsName, 0);
        String appName = prefs.getString("app-name", "Doorway");

        Intent launchIntent = new Intent();
        String packageName = getPackageName();
        PackageManager packageManager = getPackageManager();
        Intent componentIntent = packageManager.getLaunchIntentForPackage(packageName);
        launchIntent.setClassName(packageName, componentIntent.getComponent().getClassName());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, 0);

        // Priority -2 is PRIORITY_MIN, so the ongoing notice stays unobtrusive before channels
        // exist.
        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setContentTitle(appName + " Service is running")
                .setContentText("Tap to open")
                .setSmallIcon(R.drawable.ic_notification_icon_trans)
                .setContentIntent(pendingIntent)
                .setPriority(-2)
                .setOngoing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(foregroundChannelId);
        }

        Notification notification = builder.build();

        // Id 101 keeps the ongoing service notification apart from ids 0 and 1, which the unlock
        // and Bluetooth-error notifications reuse.
        startForeground(101, notification);
        scheduleAlarm();
        OpenpathLogging.v("start foreground");
    }

    private void cancelAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            int requestCode = 1;
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // This must build the same PendingIntent as scheduleAlarm (request code 1,
            // OpenpathAlarmReceiver target) or the cancel matches nothing.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode,
                    new Intent(this, OpenpathAlarmReceiver.class), flags);
            alarmManager.cancel(pendingIntent);
        }
    }

    private void scheduleAlarm() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            int requestCode = 1;
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode,
                    new Intent(this, OpenpathAlarmReceiver.class), flags);
            long startMillis = System.currentTimeMillis();
            long intervalMillis = 900000;
            alarmManager.cancel(pendingIntent);
            // Type 0 is RTC_WAKEUP. The first alarm fires one interval from now, and then about
            // every 900000 ms (15 minutes), without exact timing. The earlier cancel keeps a
            // single repeating alarm for this request code.
            alarmManager.setInexactRepeating(0, startMillis + intervalMillis, intervalMillis, pendingIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        OpenpathLogging.v("service bound");
        return binder;
    }

    private LocalBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        currentService = this;
        // Seconds since the epoch as a double. For example, 1500 ms gives 1.5.
        backoffFactor = System.currentTimeMillis() / 1000.0;
        eventSender = new KpiTracker(this);
        eventSender.start();
        eventSender.recordReadWriteUserData();
        SharedPreferences prefs = getSharedPreferences(prefsName, 0);
        String appName = prefs.getString("app-name", "Doorway");
        // Priority 10 is THREAD_PRIORITY_BACKGROUND. Each thread owns the looper of one handler
        // below, and releaseResources quits all three.
        workerThread = new HandlerThread("service", 10);
        workerThread.start();
        callbackThread = new HandlerThread("network", 10);
        callbackThread.start();
        wifiThread = new HandlerThread("wifi", 10);
        wifiThread.start();
        handler = new Handler(workerThread.getLooper());
        cloudHandler = new Handler(callbackThread.getLooper());
        wifiHandler = new Handler(wifiThread.getLooper());
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        httpUserAgent = deviceInfo.getServerUrl();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Importance 1 is IMPORTANCE_MIN and 3 is IMPORTANCE_DEFAULT. Channels must exist
            // before any notification is posted on Android O and later.
            createNotificationChannel(foregroundChannelId, "Foreground Service Notification",
                    "Foreground Service Notification", 1, false);
            createNotificationChannel(notificationChannelId, appName + " Notifications",
                    appName + " Notifications", 3, true);
        }
    }

    @Override
    public void onDestroy() {
        OpenpathLogging.v("service destroy");
        releaseResources();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OpenpathLogging.v("service on start");
        eventSender.recordAlarmEvent();
        initialize();
        if (!isStopWithTask()) {
            OpenpathLogging.v("service starting sticky");
            // Return value 3 is START_REDELIVER_INTENT and 2 is START_NOT_STICKY. Only the first
            // lets the system restart the service and hand back the last intent. initialize() runs
            // on every start command, so it must tolerate being called more than once.
            return 3;
        } else {
            OpenpathLogging.v("service starting not sticky");
            return 2;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        OpenpathLogging.v("service task removed " + hasUserOpal() + " " + isStopWithTask());
        // Removing the task is treated like the activity pausing, so the delayed switch to
        // background still happens.
        onActivityPaused();
        // The service keeps running only while a user is loaded and stop-with-task is off.
        // Otherwise it drops the foreground notice and the alarm, then stops.
        if (!hasUserOpal() || isStopWithTask()) {
            OpenpathLogging.v("stopping service");
            foregroundActive = false;
            stopForeground(true);
            cancelAlarm();
            stopSelf();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        OpenpathLogging.v("service unbound");
        onActivityPaused();
        return super.onUnbind(intent);
    }

    private void notifyBatteryStatus() {
        boolean disabled = isIgnoringBatteryOptimizations();
        OpenpathLogging.v("isBatteryOptimizationDisabled " + disabled);
        if (eventHandler != null) {
            eventSender.recordJavascriptEvent();
            eventHandler.onBatteryOptimizationStatusChanged(disabled);
        }
    }

    final void notifyBluetoothStatus() {
        boolean enabled = readerManager.isBluetoothEnabled();
        // True when scanning is wanted but the Bluetooth adapter is off.
        boolean adapterChild = readerManager.isScanning() && !enabled;
        OpenpathLogging.v("isBluetoothOn: " + enabled);
        if (eventHandler != null) {
            eventSender.recordJavascriptEvent();
            eventHandler.onBluetoothStatusChanged(enabled, adapterChild);
        }
    }

    private void notifyInternetStatus() {
        boolean connected = false;
        ConnectivityManager manager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
        // A connecting network already counts as connected.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            connected = true;
        }
        OpenpathLogging.v("isInternetConnected " + connected);
        if (eventHandler != null) {
            eventSender.recordJavascriptEvent();
            eventHandler.onInternetStatusChanged(connected);
        }
    }

    final void notifyLocationStatus() {
        boolean god = isGpsEnabled();
        boolean debugAllowed = readerManager.isScanningAllowed();
        boolean nfc = hasBackgroundLocation();
        OpenpathLogging.v("isLocationOn " + god + " hasLocationPermission " + debugAllowed
                + " hasBackgroundLocationPermission " + nfc);
        if (eventHandler != null) {
            OpenpathLocationStatus status = new OpenpathLocationStatus(
                    god, debugAllowed, nfc);
            eventSender.recordJavascriptEvent();
            eventHandler.onLocationStatusChanged(status);
        }
    }

    private boolean canRefreshCredentials() {
        // A refresh time of -1 blocks credential refresh until retryCredentials resets it to 0.
        // Refresh also waits while cloud is connected or paused, and while neither the service is
        // in the foreground nor the app is visible.
        return this.initialized && this.userOpal != null && !this.paused && !this.cloudConnected && (this.foreground
                || this.appVisible) && this.credentialRefreshTime != -1;
    }

    final void refreshIfReady() {
        if (userOpal == null) {
            return;
        }
        if (!cloudConnected || forceRefresh) {
            // Connecting only when not already connected, not connecting, and enabled avoids
            // starting a second connection attempt.
            if (!mqttClient.isConnected() && !mqttClient.connecting && mqttClient.enabled) {
                mqttClient.connect();
            }
        }
    }

    // True when the device has no secure lock screen and the keyguard is not showing.
    private boolean isDeviceLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        boolean locked = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            locked = keyguardManager == null || !keyguardManager.isDeviceSecure();
        } else if (!this.isPatternLockEnabled(this) && !this.isKeyguardSecure(this)) {
            locked = true;
        }
        return locked
                && (keyguardManager == null || !keyguardManager.inKeyguardRestrictedInputMode());
    }

    /**
     * Synchronized so concurrent callers cannot each schedule a refresh. forceRefresh is cleared
     * before scheduling, so it does not trigger a second one.
     */
    final synchronized void refreshMqttCredentials() {
        OpenpathLogging.v("check refresh mqtt credentials " + userOpal + " " + cloudConnected + " " + credentialRefreshTime);
        if (!canRefreshCredentials()) {
            return;
        }
        if (isCredentialsExpired()) {
            forceRefresh = false;
            scheduleMqttRefresh();
        }
    }

    private void startForegroundIfNeeded() {
        if (hasUserOpal() && !isStopWithTask() && !foregroundActive) {
            startForegroundNotification();
        }
    }

    private void checkWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
                WIFI_SERVICE);
        String networkName = null;
        // If either system manager is missing, onWifi and pendingUserName keep their previous
        // values.
        if (connectivityManager != null && wifiManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Type 1 is ConnectivityManager.TYPE_WIFI. An empty SSID leaves the name null while
            // onWifi is still set true.
            if (networkInfo != null && networkInfo.getType() == 1) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null && !wifiInfo.getSSID().equals("")) {
                    networkName = wifiInfo.getSSID();
                }
                onWifi = true;
                pendingUserName = networkName;
            } else {
                onWifi = false;
                pendingUserName = null;
            }
        }
        OpenpathLogging.v("check wifi " + onWifi + " " + pendingUserName);
    }

    /**
     * Each receiver is unregistered only if its flag says it was registered, because unregistering
     * an unknown receiver throws IllegalArgumentException. Handler queues are emptied before their
     * threads quit.
     */
    private void releaseResources() {
        this.userOpal = null;
        if (this.readerManager != null) {
            this.readerManager.stop();
        }
        if (this.batteryReceiverRegistered) {
            this.unregisterReceiver(this.batteryReceiver);
        }
        if (this.connectivityReceiverRegistered) {
            this.unregisterReceiver(this.connectivityReceiver);
        }
        if (this.bluetoothReceiverRegistered) {
            this.unregisterReceiver(this.bluetoothReceiver);
        }
        if (this.scanner != null) {
            this.scanner.shutdown();
        }
        if (this.acuController != null) {
            this.acuController.stop();
        }
        if (this.mqttClient != null) {
            this.mqttClient.stop();
        }
        if (this.eventSender != null) {
            this.eventSender.stop();
        }
        if (this.logger != null) {
            this.logger.stop();
        }
        if (this.cloudClient != null) {
            this.cloudClient.close();
        }
        if (this.appStateTracker != null) {
            this.appStateTracker.close();
        }
        if (this.bleClient != null) {
            this.bleClient = null;
        }
        if (this.cloudHandler != null) {
            this.cloudHandler.removeCallbacksAndMessages(null);
        }
        if (this.callbackThread != null) {
            this.callbackThread.quit();
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.workerThread != null) {
            this.workerThread.quit();
        }
        if (this.wifiHandler != null) {
            this.wifiHandler.removeCallbacksAndMessages(null);
        }
        if (this.wifiThread != null) {
            this.wifiThread.quit();
        }
        // After this, getInstance returns null until the next onCreate.
        currentService = null;
    }

    private static OpenpathForegroundService currentService = null;

    static OpenpathForegroundService getInstance() {
        return currentService;
    }

    private void loadUser(String userOpal) {
        this.lastUpdateTime = System.currentTimeMillis();
        SharedPreferences prefs = getSharedPreferences(prefsName, 0);
        // The active user is saved before loading, so it persists even when loading finds no user.
        prefs.edit().putString("activeUserOpal", userOpal).apply();
        OpenpathLogging.v("loading user " + userOpal);
        this.loadUserInfo();
        // With no user loaded, nothing is started and no credentials are read.
        if (this.hasUserOpal()) {
            this.loadUserSavedData();
        } else {
            return;
        }

        this.readerManager.start(this.heliumEnv);
        this.mqttClient.start();
        this.scanner.start();
        this.acuController.start(this.userOpal);
        this.cloudClient.start();
        LocationService.LocationMode locationMode = foreground
                ? LocationService.LocationMode.FOREGROUND
                : LocationService.LocationMode.BACKGROUND;
        this.appStateTracker.lock(this, locationMode);
        this.refreshAll();
        this.startForegroundIfNeeded();
        this.refreshWifiAndSchedule();
        if (!this.hasCaChain()) {
            this.scheduleRetry();
        }
        this.eventSender.recordReadWriteUserData();
        // Credentials are stored per user, in preferences named prefsName + "-" + userOpal.
        prefs = getSharedPreferences(prefsName + "-" + this.userOpal, 0);
        this.credentialRefreshTime = prefs.getLong("userAwsCredentialsRefreshTime", 0);
        this.credentialTtl = prefs.getLong("userAwsCredentialsValidTime", 0);
        OpenpathLogging.v("loaded mqtt times " + this.credentialRefreshTime + " " + this.credentialTtl);
        String fetchedAtsEndpoint = prefs.getString("awsAtsEndpoint", "");
        // Expired times, or an endpoint that was never stored (the "" default), force a fresh
        // fetch instead of reusing saved credentials.
        if (this.isCredentialsExpired() || fetchedAtsEndpoint.equals("")) {
            this.refreshMqttCredentials();
            return;
        }
        this.updateMqttCredentials(fetchedAtsEndpoint);
        this.updateCloudwatchCredentials();
        this.onMqttCredentialsRefreshed();
        this.mqttClient.reconnect();
    }

    /**
     * This returns the union, without duplicates, of the device ids in every group of the key
     * group, in first-seen order. For example, groups [5, 6] with 5 -> [1, 2] and 6 -> [2, 3] give
     * [1, 2, 3].
     */
    private ArrayList<Integer> collectGroupItems(int keyGroupId) {
        ArrayList<Integer> groupIds = this.groupMembers.get(keyGroupId);
        ArrayList<Integer> requestIds = new ArrayList<>();
        Iterator<Integer> groupIterator = groupIds.iterator();

        while (groupIterator.hasNext()) {
            int groupId = groupIterator.next();
            ArrayList<Integer> deviceIds = this.deviceRequestIds.get(groupId);
            Iterator<Integer> deviceIterator = deviceIds.iterator();

            while (deviceIterator.hasNext()) {
                int deviceId = deviceIterator.next();
                if (!requestIds.contains(deviceId)) {
                    requestIds.add(deviceId);
                }
            }
        }

        return requestIds;
    }

    /**
     * This returns the distinct keys whose group maps to one of those ids. For example, groupByKey
     * {10: 1, 11: 3, 12: 9} with ids [1, 2, 3] gives [10, 11]. The cost grows with ids times keys.
     */
    private ArrayList<Integer> collectKeysForGroup(int groupId) {
        ArrayList<Integer> requestIds = collectGroupItems(groupId);
        ArrayList<Integer> keyIds = new ArrayList<>();

        for (int requestId : requestIds) {
            int index = 0;

            for (int size = this.groupByKey.size(); index < size; ++index) {
                int keyId = this.groupByKey.keyAt(index);
                if (this.groupByKey.get(keyId) == requestId && !keyIds.contains(keyId)) {
                    keyIds.add(keyId);
                }
            }
        }

        return keyIds;
    }

    final boolean updateAcuConfig(String rawResponse) {
        JSONObject response;
        try {
            response = new JSONObject(rawResponse);
            JSONObject data = response.getJSONObject("data");
            JSONObject acuConfig2 = data.getJSONObject("acu_config");
            int acuId = acuConfig2.getInt("acuId");
            boolean changed = true;
            // A config counts as unchanged when the stored one for the same acuId has an equal
            // created_ts.
            if (this.acuConfigs.indexOfKey(acuId) >= 0 && this.acuConfigs.get(
                    acuId).getDouble("created_ts") == acuConfig2.getDouble("created_ts")) {
                changed = false;
            }
            if (changed) {
                // It is written to the credential store only once the keystore is ready, but it is
                // cached in memory either way.
                if (this.keystoreInitialized) {
                    this.credentialStore.saveAcuConfig(this.userOpal, acuConfig2.getString("acuOpal"),
                            rawResponse);
                }
                this.acuConfigs.put(acuId, acuConfig2);
            }
            return changed;
        } catch (JSONException | NoSuchProviderException | KeyStoreException
                | InvalidAlgorithmParameterException | InvalidKeyException
                | UnrecoverableKeyException | CertificateException | NoSuchAlgorithmException
                | IOException | NoSuchPaddingException | BadPaddingException
                | IllegalBlockSizeException error) {
            OpenpathLogging.e("error updating acu config", error);
            return false;
        }
    }

    private void showUnlockNotification(String description) {
        int identifier = getResources()
                .getIdentifier("ic_notification", "mipmap", getPackageName());
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("Touch (Doorway-Only Notification)")
                .setContentText("Your phone was used to unlock via " + description)
                .setSmallIcon(identifier)
                .setAutoCancel(true)
                .setPriority(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationChannelId);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Id 0 is reused, so a new unlock notice replaces the previous one.
            notificationManager.cancel(0);
            notificationManager.notify(0, builder.build());
        }
    }

    void refreshWifiAndSchedule() {
        checkWifi();
        // Repeated calls push the refresh back, so it runs once, 3 s after the last call.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 3000L);
    }

    void onActivityPaused() {
        OpenpathLogging.v("activity paused " + foreground);
        // Pause and resume are debounced by 250 ms. Only the most recent request survives, so a
        // quick pause-resume does not switch modes.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        if (foreground) {
            pendingRunnable = () -> enterBackground();
            handler.postDelayed(pendingRunnable, 250L);
        }
    }

    void onActivityResumed() {
        OpenpathLogging.v("activity resume " + foreground);
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        if (!foreground) {
            pendingRunnable = () -> resumeForeground();
            handler.postDelayed(pendingRunnable, 250L);
        }
    }

    void startDelayedRefresh() {
        bleActive = true;
        handler.removeCallbacks(delayedRefreshTask);
        // Each call restarts the 120 s (two-minute) countdown.
        handler.postDelayed(delayedRefreshTask, 120000L);
    }

    void restartBluetooth() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }

            readerManager.refreshScanner();
        } catch (Exception error) {
            OpenpathLogging.e("error while restarting bluetooth");
        }
    }

    void retryCredentials() {
        // -1 marks refresh as stopped. Resetting it to 0 lets canRefreshCredentials pass again.
        if (credentialRefreshTime == -1) {
            credentialRefreshTime = 0L;
            refreshCredentials();
        } else {
            reportRestarted(false, false);
        }
    }

    void flushPending() {
        if (userSettings != null) {
            sendUserSettings();
        }

        if (items.size() > 0) {
            sendItems();
        }

        if (lockdownPlans.size() > 0) {
            sendLockdownPlans();
        }

        notifyBluetoothStatus();
        notifyInternetStatus();
        notifyLocationStatus();
        notifyBatteryStatus();
        if (pendingIntent != null) {
            // A stored notification click is delivered once and then cleared.
            handleNotificationClick(pendingIntent);
            pendingIntent = null;
        }

        scheduleRetry();
    }
}
