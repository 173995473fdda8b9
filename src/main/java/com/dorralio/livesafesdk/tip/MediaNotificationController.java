/*
 * Shows and removes upload notifications for media, using the media id as the notification id. The
 * progress and failure notifications of one media therefore replace each other, and one cancel
 * call removes whichever is shown. The failure notification carries cancel and retry actions that
 * broadcast the media back to MediaActionIntentReceiver. A single instance is held statically:
 * getInstance returns null until init runs, and each init replaces it.
 */
package com.dorralio.livesafesdk.tip;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.push.NotificationChannel;

final class MediaNotificationController {

  private Context context;
  private static MediaNotificationController INSTANCE;
  /**
   * Retry and cancel intents use the media id as request code, so every retry or cancel intent
   * carries the media of its own notification.
   */
  private final int REQUEST_CODE_RETRY = 12345;
  private final int REQUEST_CODE_CANCEL = 12346;

  public MediaNotificationController(Context context) {
    this.context = context;
  }

  public static MediaNotificationController getInstance() {
    return INSTANCE;
  }

  static void init(Context context) {
    INSTANCE = new MediaNotificationController(context);
  }

  void removeMediaNotification(Media media) {
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(media.getMediaId());
  }

  void showUploadProgressNotification(Media media) {
    // setProgress(1, 1, true) shows an indeterminate bar, and setOngoing keeps the notification
    // from being swiped away while uploading.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
        .setContentTitle(String.format(context.getString(R.string.media_uploading), media.getMediaTypeDesc()))
        .setAutoCancel(false)
        .setOngoing(true)
        .setProgress(1, 1, true);

    NotificationChannel.safeBuild(builder, android.R.drawable.stat_sys_upload);
    NotificationChannel.setNotificationChannel(context, builder);
    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(media.getMediaId(), builder.build());
  }

  void showUploadFailNotification(Media media) {
    Intent retryIntent = new Intent(context, MediaActionIntentReceiver.class);
    retryIntent.putExtra(MediaActionIntentReceiver.EXTRA_MEDIA, media);
    retryIntent.setAction(MediaActionIntentReceiver.ACTION_EVENT_RETRY);
    // Both actions use the media id as request code but carry different actions, so Android keeps
    // them as two distinct PendingIntents. FLAG_UPDATE_CURRENT refreshes the parcelled media in an
    // existing intent for the same media.
    PendingIntent retryActionIntent =
        PendingIntent.getBroadcast(context, media.getMediaId(), retryIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    Intent cancelIntent = new Intent(context, MediaActionIntentReceiver.class);
    cancelIntent.putExtra(MediaActionIntentReceiver.EXTRA_MEDIA, media);
    cancelIntent.setAction(MediaActionIntentReceiver.ACTION_EVENT_CANCEL);
    PendingIntent cancelActionIntent =
        PendingIntent.getBroadcast(context, media.getMediaId(), cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
        .setContentTitle(String.format(context.getString(R.string.media_failed), media.getMediaTypeDesc()))
        .setAutoCancel(true)
        .addAction(R.drawable.ls_ic_close_24dp, context.getString(R.string.cancel), cancelActionIntent)
        .addAction(R.drawable.ls_ic_refresh_24dp, context.getString(R.string.retry), retryActionIntent);

    NotificationChannel.safeBuild(builder, R.drawable.ls_ic_file_upload_black_24dp);

    NotificationChannel.setNotificationChannel(context, builder);
    Notification notification = builder.build();
    // Assigning rather than OR-ing replaces every flag the builder set, including auto-cancel. The
    // notification stays ongoing until removeMediaNotification cancels it, as the receiver does
    // for either action.
    notification.flags = Notification.FLAG_ONGOING_EVENT;
    int mediaId = media.getMediaId();
    ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(mediaId, notification);
  }
}
