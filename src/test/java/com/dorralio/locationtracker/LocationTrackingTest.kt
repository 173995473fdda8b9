package com.dorralio.locationtracker

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.brilatix.AppHarness
import com.brilatix.SignedIn
import com.brilatix.zensarix.FreshSafetySdk
import com.brilatix.zensarix.modules.ZensarixActivity
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.tip.EmergencyCall
import com.dorralio.livesafesdk.common.Result
import com.dorralio.livesafesdk.tip.Tip
import com.dorralio.livesafesdk.tip.TipUploadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The hub's session tracks the user passively; an emergency call switches to active tracking of its tip, and back. */
@RunWith(RobolectricTestRunner::class)
class LocationTrackingTest {
    /**
     * Each test starts from a reset SDK.
     */
    @Before
    fun freshProcess() = FreshSafetySdk.reset()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each use reads the shadow of the application current after reset.
     */
    private val locations get() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    private fun fix(lat: Double, lng: Double) {
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; accuracy = 12f; time = System.currentTimeMillis()
        })
    }

    @Test
    fun passiveFixesGoToTheUserAndActiveFixesToTheEmergencyTip() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        FreshSafetySdk.openHub()
        // Passive tracking begins once the hub's session is up, which can take up to 30 s.
        AppHarness.idleUntil(30_000) { LocationRequestHelper.getRequestingType(app) == RequestingType.PASSIVE }

        fix(42.3556, -71.0601)
        // The test waits on the latitude, then checks the longitude in the same record.
        AppHarness.idleUntil { SignedIn.call("GET", "stub/safety/locations").second.contains("42.3556") }
        assertTrue(SignedIn.call("GET", "stub/safety/locations").second.contains("\"longitude\":-71.0601"))

        // the emergency call, as the hub's emergency options make it
        var tip: Tip? = null
        // The condition never holds, so this only lets time pass.
        AppHarness.idleUntil(1000) { false } // the organization's tip types arrive
        ZensaRixSDK.getInstance().makeCall(EmergencyCall.Builder().setNumber("911").setMessage("Help").setTipTypeId(13).setTrack(true).build(),
            Result { tip = it }, Result { throw it })
        // makeCall queues a start of TipUploadService. Robolectric does not run started services,
        // so it is built from that intent.
        Robolectric.buildService(TipUploadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // Tracking becomes active only after the tip is uploaded.
        AppHarness.idleUntil { LocationRequestHelper.getRequestingType(app) == RequestingType.ACTIVE }
        fix(42.3561, -71.0612)
        // An active fix is stored under the tip's id as eventId, directly followed by its
        // latitude.
        val tracked = "\"eventId\":${tip!!.id},\"latitude\":42.3561"
        AppHarness.idleUntil { SignedIn.call("GET", "stub/safety/locations").second.contains(tracked) }
        assertTrue(SignedIn.call("GET", "stub/safety/locations").second.contains(tracked))
        // Notification 600 shows the coordinate to five decimals: 42.3561 appears as "42.35610".
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(600)
        assertTrue(shadowOf(shown).contentText.toString(), shadowOf(shown).contentText.contains("42.35610"))

        // Going back to passive happens synchronously, so the test asserts without idling.
        ZensaRixSDK.getInstance().stopEmergencyTracking()
        assertEquals(RequestingType.PASSIVE, LocationRequestHelper.getRequestingType(app))
    }
}
