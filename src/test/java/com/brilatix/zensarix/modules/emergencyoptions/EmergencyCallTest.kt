package com.brilatix.zensarix.modules.emergencyoptions

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.view.View
import com.brilatix.AppHarness
import com.brilatix.SignedIn
import com.brilatix.zensarix.FreshSafetySdk
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.ZensarixActivity
import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment
import com.dorralio.livesafesdk.tip.TipUploadService
import com.dorralio.locationtracker.LocationRequestHelper
import com.dorralio.locationtracker.RequestingType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The emergency call from the hub's emergency options: the dialer, a tracked tip on the safety API, active tracking. */
@RunWith(RobolectricTestRunner::class)
class EmergencyCallTest {
    @Before
    fun freshProcess() = FreshSafetySdk.reset()

    @Test
    fun theCallDialsSendsAnEmergencyTipAndTracksTheLocation() {
        val app = RuntimeEnvironment.getApplication()
        // Location is granted and GPS enabled, so tracking can go active after the call.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val dialer = ComponentName("org.example.dialer", "org.example.dialer.Dial")
        shadowOf(app.packageManager).addActivityIfNotPresent(dialer)
        // A dialer that takes tel: dial intents, so the call has an activity to start.
        shadowOf(app.packageManager).addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel")
        })
        val hub = FreshSafetySdk.openHub()
        // the session is started and the building's organization set once registration opens
        AppHarness.idleUntil(30_000) { shadowOf(app).peekNextStartedActivity() != null && hub.findViewById<View>(R.id.emergency_options_title) != null }
        // Drops registration, so the next started activity is the dial.
        shadowOf(app).clearNextStartedActivities()
        // The condition never holds, so this idles for the whole budget.
        AppHarness.idleUntil(1000) { false } // the organization's tip types arrive
        hub.findViewById<View>(R.id.emergency_options_title).performClick()
        AppHarness.idleUntil { AppHarness.fragments(hub).any { it is EmergencyOptionsFragment && it.view != null } }
        hub.findViewById<View>(R.id.emergency_options_action).performClick()

        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + app.getString(R.string.emergency_options_number), dial.dataString)
        // the tip is uploaded by the SDK's upload service
        val upload = shadowOf(app).nextStartedService
        // Robolectric does not run started services, so the queued upload intent is run here with
        // flags 0 and start id 1.
        Robolectric.buildService(TipUploadService::class.java, upload).create().startCommand(0, 1)
        // (read from the app's own store: a hub left open by an earlier test may have replaced the SDK singleton)
        AppHarness.idleUntil { LocationRequestHelper.getRequestingType(app) == RequestingType.ACTIVE }
        val events = SignedIn.call("GET", "stub/safety/events").second
        // The event's description is the app's calling text, and the whole event list is the
        // failure message.
        assertTrue(events, events.contains("\"eventTypeId\":13") && events.contains(app.getString(R.string.emergency_options_calling)))
        assertEquals(RequestingType.ACTIVE, LocationRequestHelper.getRequestingType(app))
    }
}
