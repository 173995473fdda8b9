/*
 * Collects counters and durations for two reports, network data volumes and app usage, which
 * NetworkKpiPublisher and UsageKpiPublisher read, log as JSON and reset every two hours. start()
 * creates a background HandlerThread and its Handler, then schedules both publishers on it; stop()
 * clears that queue and quits the thread. Durations for motion, MQTT, BLE scanning, reader
 * connections and location change only through the post* methods, so their start and stop steps
 * run on the same thread as the publishers that fold open intervals into totals. The record*
 * methods increment fields directly on the caller's thread.
 */
package com.norvevik.mobileaccesscore;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

class KpiTracker {
    /**
     * Set by each constructor call, so getInstance returns the most recently built tracker, or
     * null before any is built.
     */
    private static KpiTracker instance;
    private HandlerThread kpiThread;
    /**
     * Created in start(); every post* method needs start() to have run first, since handler is
     * null until then.
     */
    Handler handler;
    OpenpathForegroundService service;

    /**
     * Start of the current network report window; NetworkKpiPublisher moves it to the reset time
     * after each report.
     */
    long startTime = 0;

    int refreshCredentialsDataReceived = 0;
    int refreshCredentialsMessagesReceived = 0;

    int syncMobileDataReceived = 0;
    int syncMobileMessagesReceived = 0;

    int totalMqttDataReceived = 0;
    int totalMqttDataSent = 0;

    int shadowStateDataReceived = 0;
    int shadowStateMessagesReceived = 0;

    int unlockNotificationDataReceived = 0;
    int unlockNotificationMessagesReceived = 0;

    int acuConfigDataReceived = 0;
    int acuConfigMessagesReceived = 0;

    int tokenDataReceived = 0;
    int tokenMessagesReceived = 0;

    // usage
    long usageStartTime = 0; // reset every 2 hours
    int appStartCount = 0;
    int motionEventCount = 0;
    /**
     * Each active flag pairs with a start time; while the flag is true, time elapsed since that
     * start is not yet in the matching total.
     */
    boolean motionActive;
    long motionStartTime = 0;
    long motionOnTime = 0;
    int locationEventCount = 0;
    long locationStartTime = 0;
    long locationOnTime = 0;
    int reloadTokensAndConfigsCount = 0;
    int writeLogFilesCount = 0;
    int readWriteUserDataCount = 0;
    int javascriptEventCount = 0;
    int bleAdvertisementCount = 0;
    /**
     * Serves as the location-active flag: startLocation sets it, and UsageKpiPublisher checks it
     * before folding elapsed time into locationOnTime.
     */
    boolean bleScanningActive;
    boolean bleScanning = false;
    long bleScanStartTime = 0;
    long bleScanningTime = 0;
    int bleReaderConnectCount = 0;
    /**
     * Nesting depth of open reader connections, not a running total; connected time runs from the
     * first open until the depth drops back to zero.
     */
    int bleReaderConnectedCount= 0;
    long bleReaderConnectedStartTime = 0;
    long bleReaderConnectedTime = 0;
    int bleReaderTlsCount = 0;
    int bleSendTokenCount = 0;
    int bleRequestCount = 0;

    int heliumGetUserAwsCredentialsCount = 0;
    int heliumSyncMobileCount = 0;
    int mqttConnectTryCount = 0;
    boolean mqttConnected = false;
    long mqttConnectedStartTime = 0;
    long mqttConnectedTime = 0;
    int mdnsFoundCount = 0;
    int mdnsRemoveCount = 0;
    private int mdnsErrorCount = 0;
    private int mdnsServiceCount = 0;
    int cloudwatchLogsUploadCount = 0;
    private int cloudwatchLogsErrorCount = 0;
    int wifiEventCount = 0;
    int alarmEventCount = 0;

    /**
     * Kept as fields so the same Runnable instances can be passed to removeCallbacks before being
     * posted again.
     */
    Runnable networkKpiRunnable = new NetworkKpiPublisher(this);
    Runnable usageKpiRunnable = new UsageKpiPublisher(this);


    KpiTracker(OpenpathForegroundService openpathHeliumService) {
        service = openpathHeliumService;
        instance = this;
    }

    private void startBleScanning() {
        bleScanning = true;
        bleScanStartTime = System.currentTimeMillis();
    }

    private void stopBleScanning() {
        // Elapsed time is added only if scanning was on, so a repeated stop adds nothing.
        if (bleScanning) {
            bleScanning = false;
            bleScanningTime += System.currentTimeMillis() - bleScanStartTime;
        }
    }

    private void stopBleReaderConnection() {
        // Example: start, start, stop, stop moves the depth 1, 2, 1, 0; only the last stop adds
        // time, measured from the first start. A stop at depth 0 changes nothing.
        if (bleReaderConnectedCount >= 1
                && --bleReaderConnectedCount == 0) {
            bleReaderConnectedTime += System.currentTimeMillis() - bleReaderConnectedStartTime;
        }
    }

    private void startBleReaderConnection() {
        ++bleReaderConnectCount;
        // Only the first of overlapping connections sets the start time, so overlapping
        // connections are not counted twice.
        if (bleReaderConnectedCount == 0) {
            bleReaderConnectedStartTime = System.currentTimeMillis();
        }
        ++bleReaderConnectedCount;
    }

    private void stopMqtt() {
        if (mqttConnected) {
            mqttConnected = false;
            mqttConnectedTime += System.currentTimeMillis() - mqttConnectedStartTime;
        }
    }

    private void startMqtt() {
        // Each call counts as a connect try and restarts the interval even if already connected,
        // so time since an earlier start that was never stopped is not added.
        mqttConnected = true;
        mqttConnectedStartTime = System.currentTimeMillis();
        ++mqttConnectTryCount;
    }

    private void stopMotion() {
        if (motionActive) {
            motionActive = false;
            motionOnTime += System.currentTimeMillis() - motionStartTime;
        }
    }

    private void startMotion() {
        motionActive = true;
        motionStartTime = System.currentTimeMillis();
    }

    private void startLocation() {
        // A second start while active keeps the original start time.
        if (!bleScanningActive) {
            bleScanningActive = true;
            locationStartTime = System.currentTimeMillis();
        }
    }

    void recordWriteLogFile() {
        ++writeLogFilesCount;
    }

    void postStartMotion() {
        // Posting to the kpi thread orders this change with the publishers' reads of the same
        // fields.
        handler.post(() -> startMotion());
    }

    void postStopMotion() {
        handler.post(() -> stopMotion());
    }

    void recordMotionEvent() {
        ++motionEventCount;
    }

    void postStartMqtt() {
        handler.post(() -> startMqtt());
    }

    void postStopMqtt() {
        handler.post(() -> stopMqtt());
    }

    void postStartBleReaderConnection() {
        handler.post(() -> startBleReaderConnection());
    }

    void postStopBleReaderConnection() {
        handler.post(() -> stopBleReaderConnection());
    }

    void recordBleReaderTls() {
        ++bleReaderTlsCount;
    }

    void recordReloadTokensAndConfigs() {
        ++reloadTokensAndConfigsCount;
    }

    void recordBleSendToken() {
        ++bleSendTokenCount;
    }

    void recordReadWriteUserData() {
        ++readWriteUserDataCount;
    }

    void start() {
        kpiThread = new HandlerThread("kpi", Process.THREAD_PRIORITY_BACKGROUND);
        kpiThread.start();
        handler = new Handler(kpiThread.getLooper());
        // 2 * 60 * 60 * 1000 = 7,200,000 ms; each publisher reposts itself after running, giving
        // one two-hour cycle per report.
        handler.removeCallbacks(networkKpiRunnable);
        // two hours
        handler.postDelayed(networkKpiRunnable, 2 * 60 * 60 * 1000);
        handler.postDelayed(usageKpiRunnable, 2 * 60 * 60 * 1000);

        // Both windows begin now, matching the first scheduled reports.
        startTime = System.currentTimeMillis();
        usageStartTime = System.currentTimeMillis();
    }

    static KpiTracker getInstance() {
        return instance;
    }

    void stop() {
        // A null token removes every pending callback and message, including both publishers,
        // before the looper quits.
        handler.removeCallbacksAndMessages(null);
        kpiThread.quit();
    }

    void recordBytesSent(int count) {
        totalMqttDataSent += count;
    }

    void recordRefreshCredentialsReceived(int count) {
        // Each credentials message also counts toward heliumGetUserAwsCredentialsCount, which
        // belongs to the usage report and is reset on that report's schedule.
        ++refreshCredentialsMessagesReceived;
        refreshCredentialsDataReceived += count;
        ++heliumGetUserAwsCredentialsCount;
    }

    void recordShadowStateReceived(int count) {
        ++shadowStateMessagesReceived;
        shadowStateDataReceived += count;
    }

    void recordSyncMobileReceived(int count) {
        // Also feeds heliumSyncMobileCount in the usage report.
        ++syncMobileMessagesReceived;
        syncMobileDataReceived += count;
        ++heliumSyncMobileCount;
    }

    void recordTokenReceived(int count) {
        ++tokenMessagesReceived;
        tokenDataReceived += count;
    }

    void recordUnlockNotificationReceived(int count) {
        ++unlockNotificationMessagesReceived;
        unlockNotificationDataReceived += count;
    }

    void recordCloudwatchLogsUpload() {
        ++cloudwatchLogsUploadCount;
    }

    void recordJavascriptEvent() {
        ++javascriptEventCount;
    }

    void postStartLocation() {
        handler.post(() -> startLocation());
    }

    void recordLocationEvent() {
        ++locationEventCount;
    }

    void recordBytesReceived(int count) {
        totalMqttDataReceived += count;
    }

    void recordAlarmEvent() {
        ++alarmEventCount;
    }

    void recordAcuConfigReceived(int count) {
        ++acuConfigMessagesReceived;
        acuConfigDataReceived += count;
    }

    void recordBleAdvertisement() {
        ++bleAdvertisementCount;
    }

    void recordAppStart() {
        ++appStartCount;
    }

    void recordBleRequest() {
        ++bleRequestCount;
    }

    void postStartBleScanning() {
        handler.post(() -> startBleScanning());
    }

    void postStopBleScanning() {
        handler.post(() -> stopBleScanning());
    }
}
