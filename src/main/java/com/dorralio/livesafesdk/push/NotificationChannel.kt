/*
 * Prepares a NotificationCompat.Builder for SDK notifications: on Android O and later it registers
 * the "safety" channel and binds the builder to it, and it sets a small icon chosen by API level.
 */
package com.dorralio.livesafesdk.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat

import com.dorralio.livesafesdk.R

class NotificationChannel {
    companion object {
        @JvmStatic
        val PRIMARY_CHANNEL = "safety"

        @JvmStatic
        fun setNotificationChannel(context: Context, builder: NotificationCompat.Builder) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The same string is both the channel id and its visible name; creating a channel
                // whose id already exists keeps any importance the user has changed.
                val mChannel = android.app.NotificationChannel(PRIMARY_CHANNEL, PRIMARY_CHANNEL, NotificationManager.IMPORTANCE_DEFAULT)
                mChannel.lightColor = Color.BLUE
                mChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                mNotificationManager.createNotificationChannel(mChannel)
                builder.setChannelId(PRIMARY_CHANNEL)
            }
        }

        @JvmStatic
        fun safeBuild(builder: NotificationCompat.Builder, drawable: Int) =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(drawable)
            } else {
                // Below Lollipop the given drawable is ignored; both branches return the builder,
                // so the call can be chained.
                builder.setSmallIcon(R.drawable.ic_notification_circle)
            }
    }
}
