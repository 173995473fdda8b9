/*
 * Builds the notification shown for HID unlock scanning, with one action that broadcasts
 * ACTION_CLOSE_SCAN. create first registers the channel on Android O and later, then fills the
 * shared builder, which sets the channel, color and small icon.
 */
package com.brilatix.mobileaccess.data.macmanager.hid

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.brilatix.mobileaccess.R

import java.util.Objects

object UnlockNotification {

	/**
	 * Channel creation and the builder both use this id, so posted notifications land on this
	 * channel.
	 */
	private const val CHANNEL_ID = "hid_unlock"

	const val ACTION_CLOSE_SCAN = "hid-close-scan-action"

	fun create(context: Context): Notification {
		// Channels exist only from API 26, and older versions ignore the builder's channel id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel(context)
		}

		// Request code 0 and FLAG_UPDATE_CURRENT reuse one PendingIntent on every call. It is
		// marked immutable, as Android 12 and later require a mutability flag.
		val closeScanAction = PendingIntent.getBroadcast(
			context,
			0,
			Intent(ACTION_CLOSE_SCAN),
			PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
		)

		// VISIBILITY_SECRET hides it on the lock screen, and setOnlyAlertOnce stops updates from
		// sounding again.
		return notificationBuilder(context)
			.setContentTitle(context.getString(R.string.unlock_notification_title))
			.setStyle(
				NotificationCompat.BigTextStyle()
					.setBigContentTitle(context.getString(R.string.unlock_notification_title))
			)
			.setOnlyAlertOnce(true)
			.setVisibility(NotificationCompat.VISIBILITY_SECRET)
			.addAction(
				R.drawable.ic_notification,
				context.getString(R.string.notification_ble_service_action_stop_service),
				closeScanAction
			)
			.build()

	}


	@RequiresApi(Build.VERSION_CODES.O)
	private fun createNotificationChannel(context: Context) {
		val name = context.getString(R.string.notification_channel_name_informative)
		val channel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW)
		// This runs on every create, and registering an existing id again still leaves one
		// channel. A null service throws NullPointerException.
		Objects.requireNonNull(context.getSystemService(NotificationManager::class.java)).createNotificationChannel(
			channel
		)
	}

	private fun notificationBuilder(context: Context) = NotificationCompat.Builder(context, CHANNEL_ID)
		.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
		.setSmallIcon(R.drawable.ic_notification)

}
