/*
 * Runs on the tracker's kpi thread every two hours, logs the network data counters as one JSON
 * line at info level, then zeroes them and schedules its next run. The report covers
 * tracker.startTime up to now. The reset and rescheduling sit outside the try, so a JSON or
 * package lookup failure still starts a new window and keeps the cycle going.
 */
package com.norvevik.mobileaccesscore;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

class NetworkKpiPublisher implements Runnable {
    final KpiTracker tracker;

    NetworkKpiPublisher(KpiTracker kpiTracker) {
        tracker = kpiTracker;
    }

    @Override
    public void run() {
        OpenpathLogging.d("publishing network kpi");

        try {
            JSONObject kpi = new JSONObject();
            kpi.put("tag", "kpi");
            kpi.put("os", "android");
            // Looks up this app's own package to tag the report with its build number;
            // NameNotFoundException is caught below.
            PackageInfo pInfo = tracker.service.getPackageManager().getPackageInfo(tracker.service.getPackageName(), 0);
            kpi.put("build", pInfo.versionCode);
            kpi.put("startTime", tracker.startTime);
            kpi.put("endTime", System.currentTimeMillis());

            kpi.put("refreshCredentialsDataReceived", tracker.refreshCredentialsDataReceived);
            kpi.put("refreshCredentialsMessagesReceived", tracker.refreshCredentialsMessagesReceived);

            kpi.put("syncMobileDataReceived", tracker.syncMobileDataReceived);
            kpi.put("syncMobileMessagesReceived", tracker.syncMobileMessagesReceived);

            kpi.put("totalMqttDataReceived", tracker.totalMqttDataReceived);
            kpi.put("totalMqttDataSent", tracker.totalMqttDataSent);

            kpi.put("shadowStateDataReceived", tracker.shadowStateDataReceived);
            kpi.put("shadowStateMessagesReceived", tracker.shadowStateMessagesReceived);

            kpi.put("unlockNotificationDataReceived", tracker.unlockNotificationDataReceived);
            kpi.put("unlockNotificationMessagesReceived", tracker.unlockNotificationMessagesReceived);

            kpi.put("acuConfigDataReceived", tracker.acuConfigDataReceived);
            kpi.put("acuConfigMessagesReceived", tracker.acuConfigMessagesReceived);

            kpi.put("tokenDataReceived", tracker.tokenDataReceived);
            kpi.put("tokenMessagesReceived", tracker.tokenMessagesReceived);

            OpenpathLogging.i(kpi.toString());
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            OpenpathLogging.e("error generating data usage kpi", e);
        }

        //reset
        tracker.startTime = System.currentTimeMillis();
        // The new window begins at the reset, so the next report's startTime equals this report's
        // endTime to within the time spent building it.
        tracker.refreshCredentialsDataReceived = 0;
        tracker.refreshCredentialsMessagesReceived = 0;
        tracker.syncMobileDataReceived = 0;
        tracker.syncMobileMessagesReceived = 0;
        tracker.totalMqttDataReceived = 0;
        tracker.totalMqttDataSent = 0;
        tracker.shadowStateDataReceived = 0;
        tracker.shadowStateMessagesReceived = 0;
        tracker.unlockNotificationDataReceived = 0;
        tracker.unlockNotificationMessagesReceived = 0;
        tracker.acuConfigDataReceived = 0;
        tracker.acuConfigMessagesReceived = 0;
        tracker.tokenDataReceived = 0;
        tracker.tokenMessagesReceived = 0;

        // Removing first leaves at most one pending copy of this runnable, even if another was
        // queued; the next run is 7,200,000 ms away.
        tracker.handler.removeCallbacks(tracker.networkKpiRunnable);
        // two hours
        tracker.handler.postDelayed(tracker.networkKpiRunnable, 2 * 60 * 60 * 1000);
    }
}
