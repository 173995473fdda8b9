package app.ble.scan;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.SystemClock;

public class ServiceRestarter<T extends Service> {

    private int requestCode = 99;

    private static final int RESTART_DELAY_MS = 60 * 1000;

    public ServiceRestarter() {
    }

    public ServiceRestarter(int requestCode) {
        this.requestCode = requestCode;
    }

    private void scheduleRestart(T service) {
        Intent restartServiceIntent = new Intent(service.getApplicationContext(), service.getClass());
        restartServiceIntent.setPackage(service.getPackageName());
        restartServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent restartServicePendingIntent = PendingIntent.getService(service, requestCode, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) service.getSystemService(codec.decodeWithStringCipher("", '\u00a1', '\u0005'));
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + RESTART_DELAY_MS,
                restartServicePendingIntent);
    }

    public void onDestroy(T service) {
        scheduleRestart(service);
    }

    public void onTaskRemoved(T service) {
        scheduleRestart(service);
    }

}
