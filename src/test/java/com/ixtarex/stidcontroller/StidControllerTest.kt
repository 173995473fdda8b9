package com.ixtarex.stidcontroller

import android.bluetooth.BluetoothAdapter
import com.brilatix.AppHarness
import com.brilatix.app.HqoApplication
import com.brilatix.macmanager.data.MACResponseListener
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** STid from the app's start: alice's Harbor Point building runs on STid (macImplementation "stid"). */
@RunWith(RobolectricTestRunner::class)
class StidControllerTest {
    /**
     * This is a getter, so the component is read from the runner's current application.
     */
    private val component get() = (RuntimeEnvironment.getApplication() as HqoApplication).component

    @Before
    fun setUp() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        // Main-thread work runs inline, so blockingLast and blockingGet do not wait on an unpumped
        // looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // the mobile-access settings of alice's Harbor Point, loaded as the splash loads them for the building in use
        component.macRepository().loadMACImplementation("22222222-2222-4222-8222-222222222222").blockingLast()
        // This is a precondition for every test: the building's settings were loaded as STid.
        assertEquals("stid", component.sharedPreferences().getString("macImplementation", ""))
        // Bluetooth is on by default, and the Bluetooth-off test switches it off again.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun tearDown() = RxAndroidPlugins.reset()

    @Test
    fun theCredentialUuidComesFromTheStidServerWithTheBuildingsToken() {
        val prefs = component.sharedPreferences()
        // The config, site and token are the values the settings load stored in preferences.
        val uuid = component.stidRepository().getUUIDV3(prefs.getString("macConfigName", "")!!, prefs.getString("macSiteName", "")!!,
            prefs.getString("macMetadataAccessToken", "")!!, "alice@acme.example").blockingGet()
        assertTrue(uuid.uuid, uuid.uuid.isNotBlank())
        // A trailing slash on the server name is ignored.
        assertEquals("http://127.0.0.1:18080", uuid.serverName.trimEnd('/'))
    }

    /** With Bluetooth off no ArcBlue is made: startup reports "false", and the manager shows no credential and not set up. */
    @Test
    fun withBluetoothOffStidStaysUnset() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val manager = component.macManager()
        var called = false
        val started = manager.startup({ called = true }, object : MACResponseListener {
            override fun onReceived(response: MACResponse) {}
        }).blockingGet()
        assertTrue(called)
        // Startup reports STARTUP_STATUS with the pair "complete" to "false".
        assertEquals(MACResponseType.STARTUP_STATUS to ("complete" to "false"), started.type to started.params)
        assertEquals("status" to "false", manager.isSetup().blockingGet().params)
        // With no credential, the list still holds one entry, whose "complete" value is empty.
        assertEquals(listOf("complete" to ""), manager.getActiveCredentials().blockingGet().map { it.params })
    }
}
