package com.dallanex.kastlesdk.pushnotification

import com.brilatix.AppHarness
import com.dallanex.kastlesdk.DallanexStart
import com.dallanex.kastlesdk.DallanexStart.portal
import com.brilatix.JobWork
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The SDK's push service: a new token becomes the user's device id at the portal, a silent push tells the portal the app is awake. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JobWork::class])
class KSFirebaseMessagingServiceTest {

    @Test
    fun aNewTokenUpdatesTheDeviceIdAndAWakeUpPushReachesThePortal() {
        DallanexStart.registered()
        // Built through Robolectric so the service has its context and has gone through onCreate.
        val service = Robolectric.buildService(KSFirebaseMessagingService::class.java).create().get()
        service.onNewToken("fcm-token-2")
        // The new token replaces the device id the portal holds for the user.
        AppHarness.idleUntil { portal("cardholders").contains("\"DeviceRegistrationID\":\"fcm-token-2\"") }
        assertTrue(portal("cardholders"), portal("cardholders").contains("\"DeviceRegistrationID\":\"fcm-token-2\""))

        // Data only under "default", with no notification part; the portal records LastAwakeAt
        // when it arrives.
        service.onMessageReceived(RemoteMessage.Builder("portal@fcm.googleapis.com").addData("default", "{\"badge\":9}").build())
        AppHarness.idleUntil { portal("cardholders").contains("LastAwakeAt") }
        assertTrue(portal("cardholders"), portal("cardholders").contains("LastAwakeAt"))
    }
}
