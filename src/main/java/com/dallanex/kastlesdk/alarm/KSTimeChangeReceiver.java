/*
 * Rebuilds the office-hour alarms from stored settings on every broadcast it receives, through
 * KSMorningAlarmManager.scheduleMorningAlarmJob.
 */
package com.dallanex.kastlesdk.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KSTimeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        KSMorningAlarmManager.scheduleMorningAlarmJob();
    }

}
