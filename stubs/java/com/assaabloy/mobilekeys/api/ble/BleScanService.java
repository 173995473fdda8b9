// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's scanning service. Start and stop go through intents; a foreground start carries its
 * notification. (The tree's scanner, ReaderScanService, waits under src/pending.)
 */
public class BleScanService extends Service {

    public static final String EXTRA_NOTIFICATION = "com.assaabloy.mobilekeys.api.ble.NOTIFICATION";
    private static final int NOTIFICATION_ID = 0x5EED;

    public static void startScanning(Context context) {
        context.startService(new Intent(context, BleScanService.class));
    }

    public static void startForegroundScanning(Context context, Notification notification) {
        context.startService(new Intent(context, BleScanService.class).putExtra(EXTRA_NOTIFICATION, notification));
    }

    public static void stopScanning(Context context) {
        context.stopService(new Intent(context, BleScanService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = intent == null ? null : intent.getParcelableExtra(EXTRA_NOTIFICATION);
        if (notification != null) {
            startForeground(NOTIFICATION_ID, notification);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
