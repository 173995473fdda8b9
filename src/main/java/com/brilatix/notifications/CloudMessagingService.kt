/*
 * Handles Firebase Cloud Messaging callbacks on top of the Appboy base service. Each new token
 * goes to the base class, is uploaded through UserInfoRepository with the device's ANDROID_ID, and
 * is handed to the Dallanex SDK. Each incoming message also goes to the base class first. It is
 * then routed to the first handler that claims it: the ZensaRix push receiver, then the Dallanex
 * SDK when a "default" payload lacks the zensarix source. Otherwise it becomes a local
 * notification if it is not a Braze message. Dependencies are injected in onCreate, so they are
 * set before any callback uses them.
 */
package com.brilatix.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.provider.Settings

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.appboy.AppboyFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.entities.userinfo.DeviceTokensRequestEntity
import com.brilatix.services.UserInfoRepository
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.push.ZensaRixPushReceiver
import com.dallanex.kastlesdk.DallanexManager
import org.json.JSONObject

import timber.log.Timber

import javax.inject.Inject

class CloudMessagingService : AppboyFirebaseMessagingService() {

    @Inject lateinit var notificationManager: NotificationManager
    @Inject lateinit var userInfoRepository: UserInfoRepository

    override fun onCreate() {
        (application as HqoApplication).component.inject(this)
        super.onCreate()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        sendNewToken(token)
        // The dallanex reader SDK keeps the token for its device registration.
        DallanexManager.getInstance().fetchPushNotificationInteractor().processToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Safety SDK pushes (chat replies, broadcasts) go to the SDK once the app has created it.
        if (ZensaRixSDK.getInstance() != null && ZensaRixPushReceiver.handleMessage(this, remoteMessage.data)) return
        // The dallanex reader SDK's pushes carry their payload under "default" too, without the safety SDK's source.
        val sdkPayload = remoteMessage.data["default"]
        // A payload that is not valid JSON makes runCatching yield null, which differs from
        // "zensarix", so it goes to the Dallanex SDK. For example, {"x":1} gives "" and is routed
        // to the SDK, while {"source":"zensarix"} falls through.
        if (sdkPayload != null && runCatching { JSONObject(sdkPayload).optString("source") }.getOrNull() != "zensarix") {
            // The whole data map is passed in its toString() form, not only the "default" value.
            // The return keeps the message from also producing a local notification.
            DallanexManager.getInstance().fetchPushNotificationInteractor().processReceivedMessage(remoteMessage.data.toString())
            return
        }
        // Braze pushes are left to the base class, and data-only messages without a notification
        // block are dropped here.
        if (!isBrazePushNotification(remoteMessage)) {
            remoteMessage.notification?.let { showNotification(it) }
        }
    }

    private fun showNotification(notification: RemoteMessage.Notification) {
        val builder = NotificationCompat.Builder(this, getString(R.string.firebase_notifications_channel_id))
            .setSmallIcon(R.mipmap.ic_notification)
            .setContentTitle(notification.title)
            .setContentText(notification.body)

        // On API 26 and later, a notification posted to a channel that does not exist is not
        // shown, so the channel is created before notify.
        createNotificationChannel()
        // The id is fixed, so each new notification replaces the previous one instead of stacking.
        NotificationManagerCompat.from(this).notify(R.id.firebase_notification, builder.build())
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(getString(R.string.firebase_notifications_channel_id),
                    getString(R.string.firebase_notifications_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun sendNewToken(token: String) {
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val request = DeviceTokensRequestEntity(
            deviceToken = token,
            appUuid = androidId)

        // The subscription is not kept, and failures are only logged here.
        userInfoRepository.sendDeviceTokens(request).subscribe(
            { Timber.d("The token has been sent") },
            { error -> Timber.e(error, "Unable to send device tokens") }
        )
    }
}
