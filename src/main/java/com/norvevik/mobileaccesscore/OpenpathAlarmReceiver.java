package com.norvevik.mobileaccesscore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the service's repeating alarm and starts the service again, so it comes back after the
 * system stopped it.
 */
public class OpenpathAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        OpenpathLogging.v("alarm received");
        // If the service is already running this only delivers another start; no second instance
        // is created.
        context.startService(new Intent(context, OpenpathForegroundService.class));
    }
}
