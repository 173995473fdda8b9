/*
 * Builds the Android notifications the SDK shows: a low-priority service notification, alert
 * notifications bundled under a summary, a persistent high-priority battery notification, and
 * debug error ("experience") notifications. Every builder takes its small icon and color from
 * ProxySDK's default NotificationInfo. Except the summaries and experience notifications, each one
 * opens the launcher activity on tap, through an Intent carrying the launched-from-notification
 * extra and wrapped in a back-stack PendingIntent. Alert and experience notifications are meant to
 * be posted as a child followed by a summary with the same group key ("alerts" or "experience"),
 * so the system bundles them. Only showExperienceNotification posts anything; the other public
 * builders return a Notification for the caller to post.
 */
package co.rallaro.sdk.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.ProxySDKConstants;
import co.rallaro.sdk.R;
import co.rallaro.sdk.services.NotificationInfo;
import co.rallaro.sdk.services.ProxyOperation;

/** Utilities for Notifications */
public class NotificationUtil {

  /**
   * the Intent Extra set when the launcher Activity is opened from one of these Notifications
   */
  public static String INTENT_EXTRA_LAUNCHED_FROM_NOTIFICATION =
      "co.rallaro.sdk.intent.extras.launched_from_notification";

  /**
   * Counter for experience notification ids. It is pre-incremented before each post, so the first
   * id used is 10001, then 10002, and so on. Each debug error therefore gets its own slot instead
   * of replacing the previous one. The group summary uses the fixed
   * ProxySDKConstants.NOTIFICATION_EXPERIENCE_ID instead.
   */
  private static int NOTIFICATION_ID = 10000;

  /**
   * Posts on the channel whose id is ProxySDK.getAppId(), at minimum priority. A feedback action
   * is added only when NotificationInfo defines a feedback intent action and showFeedbackAction is
   * true; if either is missing, the notification has just the tap action.
   */
  public static Notification getServiceNotification(final Context context, final String title,
                                                    final String message, final boolean autoCancel,
                                                    boolean showFeedbackAction) {
    NotificationInfo info = ProxySDK.getDefaultNotificationInfo();

    // Creates an Intent for the Activity
    Intent notifyIntent = new Intent(context, info.getLauncherActivity());
    notifyIntent.putExtras(getLaunchedExtra());

    // Creates the PendingIntent
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    // Adds the launcher activity's declared parent activities under it, so Back from the opened
    // activity walks through them instead of leaving the app.
    stackBuilder.addParentStack(info.getLauncherActivity());
    stackBuilder.addNextIntent(notifyIntent);
    // Request code 0 with an equal Intent is also used by getAppNotification and
    // getBatteryNotification, so all three share one PendingIntent; FLAG_UPDATE_CURRENT refreshes
    // its extras instead of creating another. FLAG_IMMUTABLE fixes its contents once it is handed
    // to the system.
    PendingIntent notifyPending = stackBuilder.getPendingIntent(
        0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context,
        ProxySDK.getAppId())
        .setSmallIcon(info.getSmallIcon())
        .setContentTitle(title)
        .setContentText(message)
        .setPriority(Notification.PRIORITY_MIN)
        .setContentIntent(notifyPending)
        .setColor(ContextCompat.getColor(context, info.getColor()));

    if (autoCancel) {
      mNotifyBuilder.setAutoCancel(true);
    }

    if (info.getIntentActionSendFeedback() != null && showFeedbackAction) {
      Intent feedbackIntent = new Intent(info.getIntentActionSendFeedback(),
          null, context, info.getLauncherActivity());
      feedbackIntent.putExtras(getLaunchedExtra());

      TaskStackBuilder feedBackBuilder = TaskStackBuilder.create(context);
      feedBackBuilder.addParentStack(info.getLauncherActivity());
      feedBackBuilder.addNextIntent(feedbackIntent);
      // The feedback Intent has its own action and request code 1, so it yields a separate
      // PendingIntent rather than updating the tap one created with code 0.
      PendingIntent feedbackPending = feedBackBuilder.getPendingIntent(
          1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      // Icon resource 0 gives the action no icon; the label comes from
      // R.string.action_send_feedback.
      mNotifyBuilder.addAction(0,
          context.getString(R.string.action_send_feedback), feedbackPending);
    }

    return mNotifyBuilder.build();
  }

  /**
   * Builds one alert on the alerts channel in group "alerts". It bundles only when
   * getAppSummaryNotification is posted alongside it, as ProxyEventUtil does after each alert.
   */
  public static Notification getAppNotification(final Context context, final String alertTitle,
                                                final String message, final boolean autoCancel) {
    NotificationInfo info = ProxySDK.getDefaultNotificationInfo();

    // Creates an Intent for the Activity
    Intent notifyIntent = new Intent(context, info.getLauncherActivity());
    notifyIntent.putExtras(getLaunchedExtra());

    // Creates the PendingIntent
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    stackBuilder.addParentStack(info.getLauncherActivity());
    stackBuilder.addNextIntent(notifyIntent);
    PendingIntent notifyPending = stackBuilder.getPendingIntent(
        0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context,
        ProxySDK.getAlertsChannelId())
        .setSmallIcon(info.getSmallIcon())
        .setContentTitle(alertTitle)
        .setContentText(message)
        .setPriority(Notification.PRIORITY_DEFAULT)
        .setContentIntent(notifyPending)
        .setGroup("alerts")
        .setColor(ContextCompat.getColor(context, info.getColor()));

    if (autoCancel) {
      mNotifyBuilder.setAutoCancel(true);
    }

    return mNotifyBuilder.build();
  }

  /**
   * Summary for the "alerts" group, titled with the alerts channel name. It is reposted under one
   * fixed id after every child. GROUP_ALERT_CHILDREN makes only the children sound or vibrate, so
   * the repeated summary stays silent.
   */
  public static Notification getAppSummaryNotification(final Context context) {
    NotificationInfo info = ProxySDK.getDefaultNotificationInfo();

    return new NotificationCompat.Builder(context, ProxySDK.getAlertsChannelId())
        .setSmallIcon(info.getSmallIcon())
        .setContentTitle(ProxySDK.getAlertsChannelName())
        .setPriority(Notification.PRIORITY_DEFAULT)
        .setGroup("alerts")
        .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
        .setGroupSummary(true)
        .setAutoCancel(true)
        .setColor(ContextCompat.getColor(context, info.getColor()))
        .build();
  }

  /**
   * Collapsed, it shows message; expanded, BigTextStyle shows detail. setAutoCancel(false) means
   * tapping opens the app but leaves the notification posted until the caller cancels it.
   */
  public static Notification getBatteryNotification(final Context context, final String title,
                                                    final String message, final String detail) {
    NotificationInfo info = ProxySDK.getDefaultNotificationInfo();

    // Creates an Intent for the Activity
    Intent notifyIntent = new Intent(context, info.getLauncherActivity());
    notifyIntent.putExtras(getLaunchedExtra());

    // Creates the PendingIntent
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
    stackBuilder.addParentStack(info.getLauncherActivity());
    stackBuilder.addNextIntent(notifyIntent);
    PendingIntent notifyPending = stackBuilder.getPendingIntent(
        0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context,
        ProxySDK.getBatteryChannelId())
        .setSmallIcon(info.getSmallIcon())
        .setContentTitle(title)
        .setContentText(message)
        .setStyle(new NotificationCompat.BigTextStyle()
            .bigText(detail))
        .setPriority(Notification.PRIORITY_HIGH)
        .setContentIntent(notifyPending)
        .setAutoCancel(false)
        .setColor(ContextCompat.getColor(context, info.getColor()));

    return mNotifyBuilder.build();
  }

  /**
   * Does nothing unless the debug-notifications setting is on and a NotificationManager is
   * available. ack is used only as the status printed when code is UNKNOWN.
   */
  public static void showExperienceNotification(String title, ProxyOperation.OperationErrorType type,
                                                ProxyOperation.OperationErrorCode code, int ack) {
    final boolean debugNotificationsEnabled = ProxySDK.getComponent().debugNotificationsSetting().get();

    if (!debugNotificationsEnabled) {
      return;
    }

    NotificationManager notificationManager = (NotificationManager) ProxySDK.getComponent().context().getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      Notification errorNotification = getExperienceNotification(
          ProxySDK.getComponent().context(),
          title,
          type.name(),
          getExperienceMessage(type, code, ack));

      // The child is posted first, then the "experience" summary under its fixed id, so the
      // summary is refreshed after every new error.
      notificationManager.notify(++NOTIFICATION_ID, errorNotification);
      notificationManager.notify(ProxySDKConstants.NOTIFICATION_EXPERIENCE_ID, getExperienceSummaryNotification(ProxySDK.getComponent().context()));
    }
  }

  private static Notification getExperienceSummaryNotification(final Context context) {
    NotificationInfo info = ProxySDK.getDefaultNotificationInfo();

    return new NotificationCompat.Builder(context, ProxySDK.getExperienceChannelId())
        .setSmallIcon(info.getSmallIcon())
        .setContentTitle(context.getString(R.string.experience_notification_title))
        .setPriority(Notification.PRIORITY_DEFAULT)
        .setGroup("experience")
        .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
        .setGroupSummary(true)
        .setAutoCancel(true)
        .setColor(ContextCompat.getColor(context, info.getColor()))
        .build();
  }

  /**
   * Sets no content intent and no auto-cancel, so tapping neither opens anything nor dismisses it.
   * The collapsed text is the error type name; the expanded text is the full message from
   * getExperienceMessage.
   */
  private static Notification getExperienceNotification(final Context context, final String title,
                                                        final String message, final String detail) {
    NotificationInfo info = ProxySDK.getDefaultNotificationInfo();

    return new NotificationCompat.Builder(context, ProxySDK.getExperienceChannelId())
        .setSmallIcon(info.getSmallIcon())
        .setPriority(Notification.PRIORITY_DEFAULT)
        .setGroup("experience")
        .setContentTitle(title)
        .setContentText(message)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(detail))
        .setColor(ContextCompat.getColor(context, info.getColor()))
        .build();
  }

  /**
   * Maps an error code to text and prefixes the type. For example, type T with
   * ERROR_READING_NOT_CONNECTED gives "ErrorType: T - Error reading - device not connected". Code
   * UNKNOWN with status 133 gives "ErrorType: T - ErrorType: UNKNOWN Code: 133". Codes without a
   * case print their enum name. A null code throws NullPointerException at the switch.
   */
  private static String getExperienceMessage(ProxyOperation.OperationErrorType type,
                                             ProxyOperation.OperationErrorCode code,
                                             int status) {
    String message;
    switch (code) {
      case ERROR_WRITING_INVALID_TOKEN:
        message = "Error writing invalid token";
        break;
      case ERROR_WRITING_EXPIRED_TOKEN:
        message = "Error writing expired token";
        break;
      case ERROR_WRITING_DEVICE_NOT_READY:
        message = "Error writing - device not ready";
        break;
      case ERROR_READING_DEVICE_NOT_READY:
        message = "Error reading - device not ready";
        break;
      case ERROR_READING_NOT_CONNECTED:
        message = "Error reading - device not connected";
        break;
      case UNKNOWN:
        message = "ErrorType: UNKNOWN Code: " + status;
        break;
      default:
        message = "Error: " + code.toString();
        break;
    }

    return "ErrorType: " + type.toString() + " - " + message;
  }

  /**
   * Returns a new Bundle on each call, holding INTENT_EXTRA_LAUNCHED_FROM_NOTIFICATION = true,
   * which the launcher activity can check to tell a notification launch from a normal one.
   */
  private static Bundle getLaunchedExtra() {
    Bundle bundle = new Bundle();
    bundle.putBoolean(INTENT_EXTRA_LAUNCHED_FROM_NOTIFICATION, true);
    return bundle;
  }
}
