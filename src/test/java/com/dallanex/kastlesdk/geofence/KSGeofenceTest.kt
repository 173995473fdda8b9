package com.dallanex.kastlesdk.geofence

import android.content.Intent
import android.location.Location
import com.brilatix.AppHarness
import com.dallanex.kastlesdk.DallanexStart
import com.dallanex.kastlesdk.DallanexStart.app
import com.dallanex.kastlesdk.DallanexStart.portal
import com.brilatix.JobWork
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.android.gms.common.internal.safeparcel.SafeParcelable
import com.google.android.gms.location.Geofence
import android.net.ConnectivityManager
import com.dallanex.kastlesdk.logging.KSLogger
import com.dallanex.kastlesdk.storage.preference.KSAppPreference
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Building geofences: set up after registration from the readers' building locations; entry and exit reported to the portal. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JobWork::class])
class KSGeofenceTest {

    /** The intent Play services sends through the geofence PendingIntent on a transition. */
    private fun transition(kind: Int, buildingId: Int) = Intent().apply {
        val fence = Geofence.Builder().setRequestId(buildingId.toString()).setCircularRegion(42.3554, -71.0605, 150f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(kind).build()
        putExtra("com.google.android.location.intent.extra.transition", kind)
        putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(SafeParcelableSerializer.serializeToBytes(fence as SafeParcelable)))
        putExtra("com.google.android.location.intent.extra.triggering_location", Location("gps").apply { latitude = 42.3554; longitude = -71.0605 })
    }

    @Test
    fun enteringAndLeavingTheBuildingIsReportedToThePortal() {
        DallanexStart.registered()
        // the readers fetch the registration asked for, then the geofence job that fetch asks for (it reaches Play
        // services' GeofencingClient, which the host lacks: the add fails and is logged)
        DallanexStart.runWork(1003)
        DallanexStart.runWork(1002)

        KSGeofenceEngine.createTransitionPendingIntent().send(app, 0, transition(Geofence.GEOFENCE_TRANSITION_ENTER, 101))
        // the SDK's reader data is not loaded yet: it is read from its database first
        DallanexStart.runWork(1001)
        AppHarness.idleUntil { portal("BuildingEntryExit").contains("\"Major\":101") }
        assertTrue(portal("BuildingEntryExit"), portal("BuildingEntryExit").contains("\"EntryLockoutCode\":52"))
        KSGeofenceEngine.createTransitionPendingIntent().send(app, 0, transition(Geofence.GEOFENCE_TRANSITION_EXIT, 101))
        AppHarness.idleUntil { portal("BuildingEntryExit").contains("\"EntryLockoutCode\":44") }
        assertTrue(portal("BuildingEntryExit"), portal("BuildingEntryExit").contains("\"EntryLockoutCode\":44"))
    }

    @Test
    fun fencesOfAnotherBuildingAreRemovedAndTheNewOnesAddedAfter() {
        DallanexStart.registered()
        DallanexStart.runWork(1003)
        DallanexStart.runWork(1002)
        // fences were set up for another building: the next geofence job replaces them
        KSAppPreference.setGeofenceCreated(true)
        KSAppPreference.setGeofenceId(setOf("999"))
        KSGeofenceService.enqueueGeofenceWork(app, Intent("create_geofence"))
        DallanexStart.runWork(1002)
        // the SDK's log: the remove goes to Play services, then the add of the new building's fences
        val log = { KSLogger.saveLogsSynchronously(); File(app.filesDir, "Acme/Log/log.txt").readText().substringAfterLast("Removing Geofence", "") }
        AppHarness.idleUntil { log().contains("Add Geofence to monitor") }
        assertTrue(log(), log().contains("Add Geofence to monitor"))
    }

    @Test
    fun anEntryReportedOfflineIsSentAgainWithTheNextOne() {
        DallanexStart.registered()
        DallanexStart.runWork(1003)
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        KSGeofenceEngine.createTransitionPendingIntent().send(app, 0, transition(Geofence.GEOFENCE_TRANSITION_ENTER, 101))
        DallanexStart.runWork(1001)
        assertEquals("[]", portal("BuildingEntryExit"))

        connectivity.setActiveNetworkInfo(network)
        KSGeofenceEngine.createTransitionPendingIntent().send(app, 0, transition(Geofence.GEOFENCE_TRANSITION_EXIT, 101))
        AppHarness.idleUntil { portal("BuildingEntryExitList") != "[]" }
        val list = portal("BuildingEntryExitList")
        assertTrue(list, list.contains("\"EntryLockoutCode\":52") && list.contains("\"EntryLockoutCode\":44"))
        assertEquals("[]", portal("BuildingEntryExit"))
    }
}
