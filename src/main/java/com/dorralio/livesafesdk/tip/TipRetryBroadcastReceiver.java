/*
 * Shows a notification when a tip upload fails and handles its retry button. The button's
 * broadcast carries the tip's row id. onReceive clears the notification, reloads that tip and
 * submits it with retries. On success it shows a toast, and on failure it shows the same
 * notification again, so the user can keep retrying until an upload succeeds.
 */
package com.dorralio.livesafesdk.tip;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.push.NotificationChannel;

public final class TipRetryBroadcastReceiver extends BroadcastReceiver {

    private static final String RETRY_ACTION = "com.dorralio.livesafesdk.tip.notification.RETRY";
    private static final String TIP_ROW_ID_EXTRA = "tipRowIdExtra";
    /**
     * A fixed id, so each new failure notification replaces the previous one and onReceive can
     * cancel it by the same id.
     */
    private static final int NOTIFICATION_ID = Integer.MAX_VALUE - 3;

    @Override
    public void onReceive(final Context context, Intent i) {
        // Any other action is ignored.
        if(RETRY_ACTION.equals(i.getAction())) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(NOTIFICATION_ID);

            // A missing extra gives -1; if get returns null, nothing is resubmitted.
            long id = i.getLongExtra(TIP_ROW_ID_EXTRA, -1);
            final Tip tip = TipTable.init(context).get(id);

            if(tip != null) {
                tip.submitTipWithRetry(new Result<Tip>() {
                    @Override
                    public void call(Tip t) {
                        Toast.makeText(context, context.getString(R.string.tip_submitted),
                                Toast.LENGTH_SHORT).show();
                    }
                }, new Result<Tip>() {
                    @Override
                    public void call(Tip t) {
                        // Passes the tip loaded here, so the new notification carries its row id.
                        showTipFailedNotification(context, tip);
                    }
                });
            }
        }
    }

    static void showTipFailedNotification(Context context, Tip t) {
        Intent retry = new Intent(RETRY_ACTION);
        retry.putExtra(TIP_ROW_ID_EXTRA, t.getTipTableId());

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extra, so the button retries the tip that failed most recently. Newer Android API levels
        // require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent retryPendingIntent = PendingIntent.getBroadcast(context, 0, retry,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Action retryAction = new NotificationCompat.Action(
                R.drawable.ls_ic_refresh_24dp,
                context.getString(R.string.activity_report_tip_upload_failed_notification_action_retry),
                retryPendingIntent);

        // Auto-cancel removes the notification when its body is tapped; a press on the retry
        // action is cancelled in onReceive instead.
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, NotificationChannel.getPRIMARY_CHANNEL())
                .setContentTitle(context.getString(R.string.activity_report_tip_upload_failed_notification_title))
                .addAction(retryAction)
                .setAutoCancel(true);

        NotificationChannel.safeBuild(notification, R.drawable.ls_ic_error_outline_black_24dp);
        NotificationChannel.setNotificationChannel(context, notification);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NOTIFICATION_ID, notification.build());
    }
}
