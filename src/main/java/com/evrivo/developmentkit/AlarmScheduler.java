package com.evrivo.developmentkit;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

final class AlarmScheduler {
    private Context context;

    AlarmScheduler(Context ctx) {
        this.context = ctx;
    }

    /**
     * Sets a one-shot alarm five minutes ahead (300000 ms), using wall-clock time, that wakes the
     * device even in idle mode.
     */
    void scheduleAlarm() {
        Intent intent = new Intent();
        intent.setAction(buildActionName());
        // Flags 0 set no mutability flag, which Android 12 and later reject for PendingIntent.
        PendingIntent pending = PendingIntent.getBroadcast(
                this.context, 0, intent, 0);
        AlarmManager manager = (AlarmManager) this.context.getSystemService(
                Context.ALARM_SERVICE);
        Date now = new Date();
        // If the alarm service is not available, nothing is scheduled and no error is raised.
        if (manager != null) {
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                    now.getTime() + 300000L, pending);
        }
    }

    /**
     * Builds the 24-character action name from a character table. The receiver has to register for
     * the same string.
     */
    private static String buildActionName() {
        int[] idx = new int[100];
        char[] table = SecurityUtils.buildCharTable();
        idx[0] = SecurityUtils.mixValue(42) * 4 + 2;
        idx[1] = SecurityUtils.mixValue(140) * 7 + 2;
        idx[2] = SecurityUtils.mixValue(109) * 11 - 1;
        idx[3] = SecurityUtils.mixValue(87) * 12 - 1;
        idx[4] = SecurityUtils.mixValue(94) * 8 + 2;
        idx[5] = SecurityUtils.mixValue(100) * 7;
        idx[6] = SecurityUtils.mixValue(140) * 7 + 2;
        idx[7] = SecurityUtils.mixValue(16) * 4 + 1;
        idx[8] = SecurityUtils.mixValue(140) * 7 + 2;
        idx[9] = SecurityUtils.mixValue(102) * 11;
        idx[10] = SecurityUtils.mixValue(24) * 11 + 1;
        idx[11] = SecurityUtils.mixValue(99) * 6 + 2;
        idx[12] = SecurityUtils.mixValue(109) * 11 - 1;
        idx[13] = SecurityUtils.mixValue(24) * 11 + 1;
        idx[14] = SecurityUtils.mixValue(134) * 2;
        idx[15] = SecurityUtils.mixValue(26) * 8 - 1;
        idx[16] = SecurityUtils.mixValue(16) * 4 + 1;
        idx[17] = SecurityUtils.mixValue(140) * 7 + 2;
        idx[18] = SecurityUtils.mixValue(72) * 10 + 2;
        idx[19] = SecurityUtils.mixValue(48) * 12 - 2;
        idx[20] = SecurityUtils.mixValue(94) * 8 + 2;
        idx[21] = SecurityUtils.mixValue(109) * 11 - 1;
        idx[22] = SecurityUtils.mixValue(140) * 7 + 2;
        idx[23] = SecurityUtils.mixValue(100) * 7 + 1;

        StringBuilder sb = new StringBuilder(100);
        // Only the first 24 of the 100 slots are filled and read.
        for (int i = 0; i < 24; i++) {
            sb.append(table[idx[i]]);
        }
        return sb.toString();
    }
}
