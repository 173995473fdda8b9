/*
 * On each broadcast, starts TaptapService while holding a wake lock if it is not running and
 * Bluetooth is on, then schedules the next alarm.
 */
package com.evrivo.developmentkit;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public final class ReceiverTaptapService extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!TaptapService.isRunning() && DeviceHelper.isBluetoothEnabled()) {
            startWakefulService(context, new Intent(context, TaptapService.class));
        }
        // The alarm is rescheduled even when the service is not started, so the check repeats
        // while Bluetooth is off.
        new AlarmScheduler(context).scheduleAlarm();
    }
}
