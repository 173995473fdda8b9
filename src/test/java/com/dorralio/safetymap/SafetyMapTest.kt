package com.dorralio.safetymap

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.graphics.Bitmap
import android.widget.TextView
import com.brilatix.AppHarness
import com.brilatix.SignedIn
import com.brilatix.stub.maps.PlayServicesMaps
import com.brilatix.zensarix.FreshSafetySdk
import com.brilatix.zensarix.modules.ZensarixActivity
import com.dorralio.livesafesdk.base.TipTypeTable
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.common.Result
import com.dorralio.livesafesdk.tip.Tip
import com.dorralio.livesafesdk.tip.TipUploadService
import com.dorralio.safetymap.layers.geofence.Geofence
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The safety map around the user: the organization's area and places, recent reports, emergency services nearby. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SafetyMapTest {
    @Before
    fun freshProcess() = FreshSafetySdk.reset()

    @Test
    fun theMapShowsTheOrganizationsAreaPlacesReportsAndEmergencyServices() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).apply {
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 42.3554; longitude = -71.0605; time = System.currentTimeMillis() })
        }
        FreshSafetySdk.openHub()
        AppHarness.idleUntil(30_000) { shadowOf(app).peekNextStartedActivity() != null }
        AppHarness.idleUntil(1000) { false } // the organization's tip types arrive
        // a tip reported nearby, as the report screen submits it
        fun report(text: String, lat: Double, lng: Double) {
            Tip.Builder().setDescription(text).setType(TipTypeTable.init(app).get(1001))
                .setOrgId(ZensaRixSDK.getInstance().organizationId)
                .setLatLng(com.dorralio.livesafesdk.location.LatLng(lat, lng)).build().submitTip(Result { }, Result { })
            Robolectric.buildService(TipUploadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
            AppHarness.idleUntil { SignedIn.call("GET", "stub/safety/events").second.contains(text) }
        }
        report("Side door lock broken", 42.3557, -71.0610)

        PlayServicesMaps.install()
        val screen = Robolectric.buildActivity(SafeMapActivity::class.java, SafeMapActivity.createIntent(app, emptyList())).setup().get()
        AppHarness.idleUntil { PlayServicesMaps.maps().isNotEmpty() && PlayServicesMaps.maps()[0].markers.size >= 5 }
        val map = PlayServicesMaps.maps().single()
        // the camera is on the user, the organization's area is drawn around the building
        assertEquals(LatLng(42.3554, -71.0605), map.camera.target)
        assertEquals(LatLng(42.3554, -71.0605), map.circles.single().get("Center"))
        assertEquals(250.0, map.circles.single().get("Radius"))
        assertTrue(AppHarness.texts(screen).containsAll(listOf("Zensarix reports", "Safety places", "Organization places", "Organization areas of interest")))
        // each marker, tapped, shows its place in the bottom sheet
        val title = screen.findViewById<TextView>(R.id.safeMap_bottomSheet_text_title)
        for ((at, name) in listOf(LatLng(42.3555, -71.0604) to "Security desk", LatLng(42.3557, -71.0610) to "Suspicious activity",
                LatLng(42.3613f.toDouble(), -71.0594f.toDouble()) to "District A-1 Police Station")) {
            map.tapMarkerAt(at)
            AppHarness.idleUntil { title.text == name }
            assertEquals(name, title.text.toString())
        }

        // reopened after 25 reports at the gate: they gather into one marker, drawn from the cluster marker (their count on it)
        screen.finish()
        for (i in 1..25) report("Crowd at the gate $i", 42.3600, -71.0700)
        PlayServicesMaps.install()
        Robolectric.buildActivity(SafeMapActivity::class.java, SafeMapActivity.createIntent(app, emptyList())).setup()
        val gate = LatLng(42.3600, -71.0700)
        fun atGate() = PlayServicesMaps.maps().flatMap { it.markers }.filter { it.get("Position") == gate && it.get("Visible") != false }
            .map { ObjectWrapper.unwrap((it.get("Icon") as BitmapDescriptor).zzb()) as Bitmap }
        AppHarness.idleUntil { atGate().size == 1 && atGate()[0].getPixel(2, atGate()[0].height / 2) == 0xFFF9A825.toInt() }
        assertEquals(1, atGate().size)
        assertEquals(0xFFF9A825.toInt(), atGate()[0].getPixel(2, atGate()[0].height / 2))
    }

    @Test
    fun anAreaSentWithoutAColorIsFilledWithTheDefaultColor() {
        val area = Gson().fromJson("""{"name":"Lobby","radius":50.0}""", Geofence::class.java)
        assertEquals(0x48ff6663, area.color)
    }
}
