package com.brilatix.zensarix.modules.reportincident

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppHarness
import com.brilatix.SignedIn
import com.brilatix.zensarix.FreshSafetySdk
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.ZensarixActivity
import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment
import com.dorralio.livesafesdk.chat.ChatActivity
import com.dorralio.livesafesdk.common.UploadStatus
import com.dorralio.livesafesdk.tip.Media
import com.dorralio.livesafesdk.tip.MediaIndicatorView
import com.dorralio.livesafesdk.tip.ReportTipActivity
import com.dorralio.livesafesdk.tip.TipUploadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import com.dorralio.livesafesdk.R as SdkR

/** Report an incident from the hub: the organization's tip types, calls to security, then a tip with a photo from the gallery. */
@RunWith(RobolectricTestRunner::class)
class ReportTipTest {
    @Before
    fun freshProcess() = FreshSafetySdk.reset()

    @Test
    fun securityIsCalledAndATipWithAPhotoIsUploadedWithItsMediaAndItsChatOpens() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val dialer = ComponentName("org.example.dialer", "org.example.dialer.Dial")
        shadowOf(app.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(app.packageManager).addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel")
        })
        val hub = FreshSafetySdk.openHub()
        // the session is started and the building's organization set once registration opens
        AppHarness.idleUntil(30_000) { shadowOf(app).peekNextStartedActivity() != null && hub.findViewById<View>(R.id.report_incident_title) != null }
        AppHarness.idleUntil(1000) { false } // the organization's tip types arrive
        hub.findViewById<View>(R.id.report_incident_title).performClick()
        AppHarness.idleUntil { AppHarness.fragments(hub).any { it is ReportIncidentFragment && it.view != null } }
        val types = hub.findViewById<RecyclerView>(R.id.recycler_view).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val texts = AppHarness.texts(hub)
        // the organization's visible tip types, and its security desk's hours
        assertTrue(texts.toString(), texts.containsAll(listOf("Suspicious activity", "Maintenance issue", "Call security Mon-Fri 8-18")))
        assertTrue(texts.toString(), "Check-in" !in texts)
        // call security dials the desk and logs the call as a tip; after hours dials the on-call line
        shadowOf(app).clearNextStartedActivities()
        hub.findViewById<View>(R.id.call_security).performClick()
        assertEquals("tel:+1 555 0199", shadowOf(app).nextStartedActivity.dataString)
        Robolectric.buildService(TipUploadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        hub.findViewById<View>(R.id.call_security_operations_center).performClick()
        assertEquals("tel:+1 555 0911", shadowOf(app).nextStartedActivity.dataString)
        AppHarness.idleUntil { SignedIn.call("GET", "stub/safety/events").second.contains("\"eventTypeId\":14") }
        shadowOf(app).clearStartedServices()
        shadowOf(app).clearNextStartedActivities()
        types.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val report = Robolectric.buildActivity(ReportTipActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // neither a description nor media: refused on the screen, nothing is sent
        report.findViewById<View>(SdkR.id.bSubmit).performClick()
        assertNotNull(report.findViewById<EditText>(SdkR.id.etDescription).error)
        assertNull(shadowOf(app).peekNextStartedService())

        report.findViewById<EditText>(SdkR.id.etDescription).setText("Broken window at the loading dock")
        report.findViewById<View>(SdkR.id.bChoosePhoto).performClick()
        // the gallery hands back a photo
        val photo = Uri.parse("content://org.example.gallery/photos/1.jpg")
        val jpeg = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray()
        shadowOf(app.contentResolver).registerInputStream(photo, jpeg.inputStream())
        val pick = shadowOf(report).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        assertEquals("1", report.findViewById<TextView>(SdkR.id.pictureIndicator).text.toString())

        shadowOf(app).clearNextStartedActivities()
        report.findViewById<View>(SdkR.id.bSubmit).performClick()
        Robolectric.buildService(TipUploadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        AppHarness.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        AppHarness.idleUntil(2000) { SignedIn.call("GET", "stub/safety/events").second.contains("Broken window") && SignedIn.call("GET", "stub/safety/events").second.contains("image/jpeg") }
        // the tip and its photo are on the safety API, and the tip's chat opens
        val events = SignedIn.call("GET", "stub/safety/events").second
        assertTrue(events, events.contains("\"eventTypeId\":14,\"description\":\"Calling security\""))
        assertTrue(events, Regex("\"eventTypeId\":1001,\"description\":\"Broken window at the loading dock\"[^]]*\"contentType\":\"image/jpeg\",\"mediaType\":\"PHOTO\"").containsMatchIn(events))
        assertEquals(ChatActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(report.isFinishing)
    }

    @Test
    fun theMediaIndicatorShowsNoCountOnceTheLastPhotoIsRemoved() {
        val indicator = MediaIndicatorView(RuntimeEnvironment.getApplication())
        indicator.updateAll(listOf(Media(7, 3, null, Media.MediaType.PHOTO, UploadStatus.SUCCEEDED)))
        // the preview hands back no media
        indicator.updateAll(emptyList())
        assertFalse(indicator.hasMedia())
        assertEquals(View.GONE, indicator.findViewById<View>(SdkR.id.pictureIndicator).visibility)
    }
}
