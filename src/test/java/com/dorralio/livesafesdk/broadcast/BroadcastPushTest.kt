package com.dorralio.livesafesdk.broadcast

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brilatix.AppHarness
import com.brilatix.SignedIn
import com.brilatix.zensarix.FreshSafetySdk
import com.brilatix.zensarix.modules.ZensarixActivity
import com.dorralio.livesafesdk.R
import com.dorralio.livesafesdk.chat.ChatActivity
import com.dorralio.livesafesdk.push.ZensaRixPushReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pushes from the organization: a broadcast opens its details, a check-in broadcast takes the user's answer. */
@RunWith(RobolectricTestRunner::class)
class BroadcastPushTest {
    @Before
    fun freshProcess() = FreshSafetySdk.reset()

    private val app get() = RuntimeEnvironment.getApplication()

    /** The push as the safety API sends it; returns the intent of the notification it shows. */
    private fun push(newsType: Int, eventId: Int, message: String): Intent {
        val payload = """{"source":"zensarix","newstypeid":"$newsType","broadcastid":"$eventId","eventid":"$eventId","message":"$message","senderusername":"Acme Tower Safety"}"""
        assertTrue(ZensaRixPushReceiver.handleMessage(app, mapOf("default" to payload)))
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(eventId)
        assertEquals(message, shadowOf(shown).contentText)
        return shadowOf(shown.contentIntent).savedIntent
    }

    @Test
    fun aBroadcastPushShowsItsDetailsAndACheckInIsAnsweredAndKept() {
        // the safety hub starts the SDK's session for the signed-in user
        FreshSafetySdk.openHub()
        AppHarness.idleUntil(30_000) { shadowOf(app).peekNextStartedActivity() != null }

        val details = Robolectric.buildActivity(BroadcastDetailsActivity::class.java, push(120, 7002, "Water is shut off")).setup().get()
        AppHarness.idleUntil { details.findViewById<TextView>(R.id.detailsTextView).text.isNotEmpty() }
        assertEquals("Water is shut off on floors 3-5 until 16:00.", details.findViewById<TextView>(R.id.detailsTextView).text.toString())
        assertEquals("Acme Tower Safety", details.findViewById<TextView>(R.id.senderTextView).text.toString())

        val checkInIntent = push(150, 7001, "Fire drill")
        val checkIn = Robolectric.buildActivity(BroadcastCheckInActivity::class.java, checkInIntent).setup().get()
        AppHarness.idleUntil { checkIn.findViewById<View>(R.id.bHelp).isEnabled }
        assertEquals("Are you OK?", checkIn.findViewById<TextView>(R.id.tvTitle).text.toString())
        checkIn.findViewById<View>(R.id.bHelp).performClick()
        AppHarness.idleUntil { checkIn.findViewById<TextView>(R.id.tvCheckInResponse).text.isNotEmpty() }
        // opened again, the screen shows the answer the safety API kept
        val again = Robolectric.buildActivity(BroadcastCheckInActivity::class.java, checkInIntent).setup().get()
        AppHarness.idleUntil { again.findViewById<TextView>(R.id.tvCheckInResponse).text.isNotEmpty() }
        assertEquals("You responded: I need help", again.findViewById<TextView>(R.id.tvCheckInResponse).text.toString())
        // the screens were reported to the analytics collector
        assertTrue(SignedIn.call("GET", "stub/analytics?t=screenview").second.contains("\"cd\":\"Broadcast\""))
    }

    @Test
    fun twoPublishedTipsWithoutAChatIdKeepTheirNotificationsAndEachOpensItsTip() {
        FreshSafetySdk.openHub()
        AppHarness.idleUntil(30_000) { shadowOf(app).peekNextStartedActivity() != null }
        for (report in listOf(501, 502)) {
            assertTrue(ZensaRixPushReceiver.handleMessage(app, mapOf("default" to """{"source":"zensarix","newstypeid":"110","reportid":"$report","message":"Report $report was published"}""")))
        }
        val opened = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
            .map { shadowOf(it.contentIntent).savedIntent }.filter { it.component?.className == ChatActivity::class.java.name }
        assertEquals(listOf(501, 502), opened.map { it.getIntExtra("tipIdExtra", -1) }.sorted())
    }
}
