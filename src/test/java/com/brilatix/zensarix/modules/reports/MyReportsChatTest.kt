package com.brilatix.zensarix.modules.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppHarness
import com.brilatix.SignedIn
import com.brilatix.core.services.ColorsProvider
import com.brilatix.utils.fontprovider.FontsProviderImpl
import com.brilatix.zensarix.FreshSafetySdk
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.ZensarixActivity
import com.brilatix.zensarix.modules.reports.adapter.TipsViewHolder
import com.brilatix.zensarix.modules.reports.view.ReportsFragment
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.chat.ChatActivity
import com.dorralio.livesafesdk.chat.ChatUploadService
import com.dorralio.livesafesdk.common.Result
import com.dorralio.livesafesdk.common.UploadStatus
import com.dorralio.livesafesdk.tip.Media
import com.dorralio.livesafesdk.tip.MediaPreviewActivity
import com.dorralio.livesafesdk.tip.Tip
import com.dorralio.livesafesdk.tip.TipType
import com.dorralio.livesafesdk.tip.TipUploadService
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.TimeZone
import com.dorralio.livesafesdk.R as SdkR

/** The hub's "my reports" tab: the user's tips from the safety API, and the chat on one of them. */
@RunWith(RobolectricTestRunner::class)
class MyReportsChatTest {
    @Before
    fun freshProcess() = FreshSafetySdk.reset()

    @Test
    fun aSentTipIsListedAndAChatMessageOnItIsSentAndShown() {
        val app = RuntimeEnvironment.getApplication()
        val hub = FreshSafetySdk.openHub()
        AppHarness.idleUntil(30_000) { shadowOf(app).peekNextStartedActivity() != null && hub.findViewById<View>(R.id.tabs) != null }
        AppHarness.idleUntil(1000) { false } // the organization's tip types arrive
        shadowOf(app).clearNextStartedActivities()
        // a tip the user sent earlier
        val type = ZensaRixSDK.getInstance().organization.tipTypes.first()
        Tip.Builder().setType(type).setDescription("Door 4 is propped open").build().submitTip(Result { }, Result { })
        Robolectric.buildService(TipUploadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        AppHarness.idleUntil { SignedIn.call("GET", "stub/safety/events").second.contains("Door 4") }

        hub.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.view.performClick()
        lateinit var list: RecyclerView
        AppHarness.idleUntil {
            val reports = AppHarness.fragments(hub).firstOrNull { it is ReportsFragment }?.view
            reports?.findViewById<RecyclerView>(R.id.recycler_view)?.also { list = it }?.adapter?.itemCount == 1
        }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertTrue(AppHarness.viewTree(list), AppHarness.viewTree(list).contains("\"Door 4 is propped open\""))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val open = shadowOf(app).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, open.component!!.className)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, open).setup().get()
        AppHarness.idleUntil { AppHarness.texts(chat).any { it.startsWith("Report #") } }
        chat.findViewById<EditText>(SdkR.id.etInputChat).setText("Is anyone on the way?")
        chat.findViewById<View>(SdkR.id.bSendChat).performClick()
        Robolectric.buildService(ChatUploadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        AppHarness.idleUntil { SignedIn.call("GET", "stub/safety/events").second.contains("Is anyone on the way?") }
        AppHarness.idleUntil(1000) { false }
        // the message is on the safety API under the tip, and the chat shows the tip and the message
        val events = SignedIn.call("GET", "stub/safety/events").second
        assertTrue(events, Regex("\"description\":\"Door 4 is propped open\"[^]]*\\],\"messages\":\\[\\{[^}]*\"text\":\"Is anyone on the way\\?\"").containsMatchIn(events))
        val shown = AppHarness.texts(chat)
        assertTrue(shown.toString(), shown.containsAll(listOf("Type: Suspicious activity", "Details: Door 4 is propped open", "Is anyone on the way?")))
    }

    @Test
    fun aTipsMediaNotYetOnTheDeviceIsListedAsAnItemUnderItsHeader() {
        // a photo of the tip still on the server, with no local file yet
        val saved = Bundle().apply { putParcelableArrayList(MediaPreviewActivity.FILES_EXTRA, arrayListOf(Media(7, 3, null, Media.MediaType.PHOTO, UploadStatus.SUCCEEDED))) }
        val preview = Robolectric.buildActivity(MediaPreviewActivity::class.java, MediaPreviewActivity.createIntent(RuntimeEnvironment.getApplication(), emptyList(), false)).setup(saved).get()
        val media = preview.findViewById<RecyclerView>(SdkR.id.rvMedia).adapter!!
        // a header, then the photo as an item
        assertEquals(listOf(0, 1), (0 until media.itemCount).map { media.getItemViewType(it) })
    }

    @Test
    fun aReportShowsTheTimeItWasSentAtInTheDevicesZone() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"))
        try {
            val app = RuntimeEnvironment.getApplication()
            val row = LayoutInflater.from(app).inflate(R.layout.item_tip, null)
            val type = TipType(1, "Suspicious activity", null, null, null, null)
            // sent at 10:00 UTC
            TipsViewHolder(row, FontsProviderImpl(app, app.getSharedPreferences("fonts", 0)), ColorsProvider { 0 })
                .bindView(Tip.Builder().setType(type).setDateCreatedInSeconds(1796032800).build())
            assertEquals("12:00 PM", row.findViewById<TextView>(R.id.time).text.toString())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aTipTheSafetyApiDoesNotHoldShowsTheFetchErrorOnItsChat() {
        FreshSafetySdk.openHub()
        val intent = ChatActivity.createIntent(RuntimeEnvironment.getApplication(), Tip.Builder().setId(999).build())
        Robolectric.buildActivity(ChatActivity::class.java, intent).setup()
        val message = { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
        AppHarness.idleUntil(15_000) { message() != null }
        assertEquals("Could not load the messages.", message())
    }

    @Test
    fun aFailedFetchOfTheUsersTipsReachesTheCaller() {
        FreshSafetySdk.openHub()
        val sdk = ZensaRixSDK.getInstance()
        // the safety API no longer holds the user
        var deleted = false
        sdk.user.destroy(RuntimeEnvironment.getApplication()).subscribe({}, {}, { deleted = true })
        AppHarness.idleUntil { deleted }
        var failure: Throwable? = null
        sdk.getTips(Result { }, Result { failure = it })
        AppHarness.idleUntil { failure != null }
        assertNotNull(failure)
    }
}
