/*
 * Runs on the tracker's kpi thread every two hours, logs usage counters and durations as one JSON
 * line, then zeroes them and schedules its next run. Intervals still open at report time (motion,
 * location, BLE scanning, reader connection, MQTT) are split: time up to now goes into this report
 * and the interval's start moves to now, so the rest counts toward the next window. Active flags
 * and the reader connection depth are left unchanged, so intervals in progress continue across the
 * reset.
 */
package com.norvevik.mobileaccesscore;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

class UsageKpiPublisher implements Runnable {
    final KpiTracker tracker;

    UsageKpiPublisher(KpiTracker kpiTracker) {
        tracker = kpiTracker;
    }

    @Override
    public void run() {
        OpenpathLogging.d("publishing usage kpi");

        try {
            JSONObject kpi = new JSONObject();
            kpi.put("tag", "kpi");
            kpi.put("os", "android");
            PackageInfo pInfo = tracker.service.getPackageManager().getPackageInfo(tracker.service.getPackageName(), 0);
            kpi.put("build", pInfo.versionCode);
            kpi.put("startTime", tracker.usageStartTime);
            kpi.put("endTime", System.currentTimeMillis());

            kpi.put("appStartCount", tracker.appStartCount);
            kpi.put("motionEventCount", tracker.motionEventCount);
            kpi.put("locationEventCount", tracker.locationEventCount);
            kpi.put("reloadTokensAndConfigsCount", tracker.reloadTokensAndConfigsCount);
            kpi.put("writeLogFilesCount", tracker.writeLogFilesCount);
            kpi.put("readWriteUserDataCount", tracker.readWriteUserDataCount);
            kpi.put("javascriptEventCount", tracker.javascriptEventCount);
            // Example: motion started at 1,000 ms and the report runs at 5,000 ms, so motionOnTime
            // gains 4,000 and motionStartTime becomes 5,000; a stop at 6,000 then adds 1,000 to
            // the next window after the reset below.
            if (tracker.motionActive) {
                tracker.motionOnTime += System.currentTimeMillis() - tracker.motionStartTime;
                tracker.motionStartTime = System.currentTimeMillis();
            }
            kpi.put("motionOnTime", tracker.motionOnTime);
            // Location time is gated on bleScanningActive, the flag startLocation sets.
            if (tracker.bleScanningActive) {
                tracker.locationOnTime += System.currentTimeMillis() - tracker.locationStartTime;
                tracker.locationStartTime = System.currentTimeMillis();
            }
            kpi.put("locationOnTime", tracker.locationOnTime);
            kpi.put("bleAdvertisementCount", tracker.bleAdvertisementCount);
            kpi.put("bleReaderConnectCount", tracker.bleReaderConnectCount);
            kpi.put("bleReaderTlsCount", tracker.bleReaderTlsCount);
            kpi.put("bleSendTokenCount", tracker.bleSendTokenCount);
            kpi.put("bleRequestCount", tracker.bleRequestCount);

            if (tracker.bleScanning) {
                tracker.bleScanningTime += System.currentTimeMillis() - tracker.bleScanStartTime;
                tracker.bleScanStartTime = System.currentTimeMillis();
            }
            kpi.put("bleScanningTime", tracker.bleScanningTime);

            // A depth above zero means at least one reader connection is open;
            // stopBleReaderConnection measures from the start time moved here once the depth
            // reaches zero.
            if (tracker.bleReaderConnectedCount > 0) {
                tracker.bleReaderConnectedTime += System.currentTimeMillis() - tracker.bleReaderConnectedStartTime;
                tracker.bleReaderConnectedStartTime = System.currentTimeMillis();
            }
            kpi.put("bleReaderConnectedTime", tracker.bleReaderConnectedTime);

            kpi.put("heliumGetUserAwsCredentialsCount", tracker.heliumGetUserAwsCredentialsCount);
            kpi.put("heliumSyncMobileCount", tracker.heliumSyncMobileCount);
            kpi.put("mqttConnectTryCount", tracker.mqttConnectTryCount);
            kpi.put("mdnsFoundCount", tracker.mdnsFoundCount);
            kpi.put("mdnsRemoveCount", tracker.mdnsRemoveCount);
            kpi.put("cloudwatchLogsUploadCount", tracker.cloudwatchLogsUploadCount);
            kpi.put("wifiEventCount", tracker.wifiEventCount);
            kpi.put("alarmEventCount", tracker.alarmEventCount);

            // stopMqtt later measures from the start time moved here, so only time after this
            // report reaches the next window.
            if (tracker.mqttConnected) {
                tracker.mqttConnectedTime += System.currentTimeMillis() - tracker.mqttConnectedStartTime;
                tracker.mqttConnectedStartTime = System.currentTimeMillis();
            }
            kpi.put("mqttConnectedTime", tracker.mqttConnectedTime);

            OpenpathLogging.i(kpi.toString());
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            OpenpathLogging.e("error generating data usage kpi", e);
        }

        // The reset runs after the try even when building the report failed, so counts from a
        // failed window are dropped rather than carried over.
        tracker.usageStartTime = System.currentTimeMillis();
        tracker.appStartCount = 0;
        tracker.motionEventCount = 0;
        tracker.locationEventCount = 0;
        tracker.reloadTokensAndConfigsCount = 0;
        tracker.writeLogFilesCount = 0;
        tracker.readWriteUserDataCount = 0;
        tracker.javascriptEventCount = 0;
        tracker.motionOnTime = 0;
        tracker.locationOnTime = 0;
        tracker.bleAdvertisementCount = 0;
        tracker.bleReaderConnectCount = 0;
        tracker.bleReaderTlsCount = 0;
        tracker.bleSendTokenCount = 0;
        tracker.bleRequestCount = 0;
        tracker.bleScanningTime = 0;
        tracker.bleReaderConnectedTime = 0;
        tracker.heliumGetUserAwsCredentialsCount = 0;
        tracker.heliumSyncMobileCount = 0;
        tracker.mqttConnectTryCount = 0;
        tracker.mdnsFoundCount = 0;
        tracker.mdnsRemoveCount = 0;
        tracker.cloudwatchLogsUploadCount = 0;
        tracker.wifiEventCount = 0;
        tracker.alarmEventCount = 0;
        tracker.mqttConnectedTime = 0;

        // Same pattern as the network report: at most one pending copy, with the next run
        // 7,200,000 ms away.
        tracker.handler.removeCallbacks(tracker.usageKpiRunnable);
        // two hours
        tracker.handler.postDelayed(tracker.usageKpiRunnable, 2 * 60 * 60 * 1000);
    }
}
