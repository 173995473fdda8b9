package com.brilatix.notifications

import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Bundle
import com.brilatix.AppHarness
import com.dallanex.kastlesdk.DallanexManager
import com.dallanex.kastlesdk.storage.preference.KSAppPreference
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push through the app's messaging service: a message that is not the marketing SDK's is shown as a notification. */
@RunWith(RobolectricTestRunner::class)
class CloudMessagingServiceTest {
    @Test
    fun aPushMessageIsShownAsANotification() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        val service = Robolectric.buildService(CloudMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Lobby closed")
            putString("gcm.n.body", "Use the north entrance today")
        }))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() also asserts that exactly one notification was posted.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("Lobby closed", shadowOf(shown).contentTitle)
        assertEquals("Use the north entrance today", shadowOf(shown).contentText)
    }

    /** The dallanex reader SDK's token and its "default" payloads go to its handler, not to the app's notification. */
    @Test
    fun theDallanexSdksTokenAndPushGoToItsHandler() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        val app = RuntimeEnvironment.getApplication()
        // The SDK must be set up before the service gets its token and payloads; the empty lambda
        // ignores its callback.
        DallanexManager.getInstance().init(app) { }
        // With Bluetooth off, the SDK's answer to its payload is a prompt to turn it on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val service = Robolectric.buildService(CloudMessagingService::class.java).create().get()
        service.onNewToken("fcm-token-7")
        // onNewToken passes the token on to the SDK's own preferences.
        assertEquals("fcm-token-7", KSAppPreference.getFCMToken())
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            // A "default" key marks the payload as the SDK's; although it carries a title too,
            // only the SDK's notification must appear.
            putString("default", "{\"alert\":\"Readers updated\",\"badge\":2,\"title\":\"Access\"}")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Access")
        }))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // a silent payload with Bluetooth off: the SDK asks for Bluetooth
        assertEquals(app.getString(com.dallanex.kastlesdk.R.string.notification_action_switch_on_bluetooth),
            shadowOf(shadowOf(manager).allNotifications.single()).contentText)
    }
}
