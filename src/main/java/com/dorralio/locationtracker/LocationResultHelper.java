package com.dorralio.locationtracker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.format.DateFormat;

import androidx.core.app.NotificationCompat;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.push.NotificationChannel;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Shows the ongoing notification that tells the user their location is being shared during an
 * emergency, with the time and place of the newest fix once there is one.
 */
public final class LocationResultHelper {

    /** ZensaRixSDK.stopEmergencyTracking cancels this id. */
    public static final int EMERGENCY_NOTIFICATION_ID = 600;

    private final Context context;
    private final List<Location> locations;

    public LocationResultHelper(Context context, List<Location> locations) {
        this.context = context;
        this.locations = locations == null ? Collections.<Location>emptyList() : locations;
    }

    public void showEmergencyNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
                .setContentTitle(context.getString(R.string.emergency_tracking_notification_title))
                .setContentText(getLocationResultText())
                .setOngoing(true)
                .setAutoCancel(false);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        NotificationChannel.setNotificationChannel(context, builder);
        NotificationChannel.safeBuild(builder, R.drawable.ic_notification_circle);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(EMERGENCY_NOTIFICATION_ID, builder.build());
    }

    private String getLocationResultText() {
        if (locations.isEmpty()) {
            return context.getString(R.string.emergency_tracking_notification_text);
        }
        Location newest = locations.get(0);
        for (Location location : locations) {
            if (location.getTime() > newest.getTime()) {
                newest = location;
            }
        }
        return context.getString(R.string.emergency_tracking_notification_location,
                DateFormat.getTimeFormat(context).format(new Date(newest.getTime())),
                newest.getLatitude(), newest.getLongitude());
    }
}
