/*
 * Builds and posts system notifications for the push types that no in-app observer handled. Each
 * show method builds a target intent, wraps it in an immutable PendingIntent, fills a
 * NotificationCompat builder on the primary channel, passes it through the NotificationChannel
 * helpers and posts it. Values come from the payload through the static key names and parsers of
 * ZensaRixBroadcastReceiver. Broadcast and check-in notifications are keyed by event id. Chat and
 * published notifications take request codes from a shared static counter.
 */
package com.dorralio.livesafesdk.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.zensarix.utils.RfiLiteHelper;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.broadcast.BroadcastCheckInActivity;
import com.dorralio.livesafesdk.broadcast.BroadcastDetailsActivity;
import com.dorralio.livesafesdk.chat.ChatActivity;
import com.dorralio.livesafesdk.tip.Tip;

import org.json.JSONObject;

/**
 * Extends the receiver base only to reach its static payload keys and parsers; the class is
 * constructed with the context it posts through.
 */
public final class PushNotificationFactory extends ZensaRixBroadcastReceiver {

    private static final String TAG = PushNotificationFactory.class.getSimpleName();

    private Context context;

    public PushNotificationFactory(Context context) {
        this.context = context;
    }

    void showBroadcastNotification(JSONObject payloadData) {
        // The event id serves as both the PendingIntent request code and the notification id, so a
        // second push for the same event replaces the earlier notification instead of stacking.
        int eventId = getEventId(payloadData);
        Intent intent = BroadcastDetailsActivity.createIntent(context, eventId);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, eventId, intent, PendingIntent.FLAG_IMMUTABLE);

        String message = payloadData.optString(BROADCAST_MESSAGE);
        // The collapsed text uses the cleaned message, while the expanded BigTextStyle below shows
        // the raw payload message.
        String cleanedMessage = message != null ? new RfiLiteHelper(message).getCleanedMessage() : message;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
                .setContentTitle(String.format(context.getString(R.string.push_broadcast_title_format), payloadData.optString(BROADCAST_SENDER)))
                .setContentText(cleanedMessage)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(payloadData.optString(BROADCAST_MESSAGE)))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationChannel.safeBuild(notificationBuilder, R.drawable.ls_ic_broadcast_24dp);
        NotificationChannel.setNotificationChannel(this.context, notificationBuilder);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(eventId, notificationBuilder.build());
    }

    void showBroadcastCheckInNotification(JSONObject payloadData) {
        // Check-ins reuse the same event id three times, as the intent argument, the request code
        // and the notification id, reparsing it from the payload at each use.
        Intent intent = BroadcastCheckInActivity.createIntent(context, getEventId(payloadData));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getEventId(payloadData), intent, PendingIntent.FLAG_IMMUTABLE);

        String message = payloadData.optString(BROADCAST_MESSAGE);
        String cleanedMessage = message != null ? new RfiLiteHelper(message).getCleanedMessage() : message;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
                .setContentTitle(String.format(context.getString(R.string.push_broadcast_title_format), payloadData.optString(BROADCAST_SENDER)))
                .setContentText(cleanedMessage)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(payloadData.optString(BROADCAST_MESSAGE)))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationChannel.safeBuild(notificationBuilder, R.drawable.ls_ic_broadcast_24dp);
        NotificationChannel.setNotificationChannel(this.context, notificationBuilder);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(getEventId(payloadData), notificationBuilder.build());
    }

    void showChatNotification(JSONObject payloadData) {
        // The chat screen gets a Tip carrying only an id, taken from the payload's eventid key.
        Tip tip = new Tip.Builder().setId(getTipId(payloadData)).build();

        Intent intent = ChatActivity.createIntent(context, tip);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Pre-incrementing the shared static counter gives each chat its own request code: the
        // first call uses 1, the next 2, and so on. FLAG_CANCEL_CURRENT drops any earlier
        // PendingIntent with that code. The notification id is the chat id, so new messages in one
        // chat replace that chat's notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, ++PENDING_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
                .setContentTitle(String.format(context.getString(R.string.push_chat_title_format), payloadData.optString("senderusername")))
                .setContentText(payloadData.optString("message"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationChannel.safeBuild(notificationBuilder, R.drawable.ls_ic_chat);
        NotificationChannel.setNotificationChannel(this.context, notificationBuilder);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(getChatId(payloadData), notificationBuilder.build());
    }

    void showPublishedNotification(JSONObject payloadData) {
        // Unlike chat, a published tip takes its id from the reportid key.
        Tip tip = new Tip.Builder().setId(getReportId(payloadData)).build();

        Intent intent = ChatActivity.createIntent(context, tip);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code goes up with every published tip, so each notification gets its own
        // pending intent. The notification id comes from the chat id, or from the request code when
        // a published payload has none (-1).
        int requestCode = ++PENDING_INTENT_REQUEST_CODE;
        int notificationId = getChatId(payloadData) != -1 ? getChatId(payloadData) : requestCode;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The title is a fixed resource string rather than one formatted with the sender.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
                .setContentTitle(context.getString(R.string.notification_tip_published))
                .setContentText(payloadData.optString("message"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationChannel.safeBuild(notificationBuilder, R.drawable.ls_ic_chat);
        NotificationChannel.setNotificationChannel(this.context, notificationBuilder);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

}
