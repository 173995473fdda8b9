package com.dallanex.kastlecontroller

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.location.LocationManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brilatix.AppHarness
import com.brilatix.app.HqoApplication
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.entities.shared.DallanexResponse
import com.brilatix.mobileaccess.entities.shared.DallanexResponseType
import com.brilatix.mobileaccess.modules.dallanex.DallanexModuleActivity
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import com.brilatix.mobileaccess.modules.dallanex.pin.view.DallanexPinFragment
import com.dallanex.kastlesdk.DallanexManager
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import com.dallanex.kastlesdk.ble.KSBLEService
import com.dallanex.kastlesdk.services.api.model.KSServiceResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The dallanex module from the app's own entry (DallanexModuleActivity) against the stand-in portal. */
@RunWith(RobolectricTestRunner::class)
class DallanexFlowTest {
    private val app get() = RuntimeEnvironment.getApplication() as HqoApplication
    private lateinit var base: String

    @Before
    fun setUp() {
        base = AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        // what the splash does at the app's start: store the user's buildings and the default one's mobile-access settings
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        try {
            app.component.buildingsPublicRepository().loadBuildings().blockingLast()
            app.component.macRepository().loadMACImplementation(app.component.buildingsPublicRepository().getDefaultBuilding().blockingGet().uuid!!).blockingLast()
        } finally {
            RxAndroidPlugins.reset()
        }
        // home keeps the e-mail before it opens the module
        app.component.sharedPreferences().edit().putString("USER_EMAIL_INFO", "alice@acme.example").commit()
    }

    private fun mailedPin() = Regex("\"code\":\"(\\d+)\"").findAll(URL(base + "stub/outbox?to=alice@acme.example").readText()).last().groupValues[1]

    private fun shows(activity: DallanexModuleActivity, fragment: Class<*>) = AppHarness.fragments(activity).any { fragment.isInstance(it) }

    private fun open(): DallanexModuleActivity {
        val activity = Robolectric.buildActivity(DallanexModuleActivity::class.java).setup().get()
        AppHarness.idleUntil { activity.findViewById<View>(R.id.register_view)?.isShown == true || shows(activity, DallanexCardFragment::class.java) }
        return activity
    }

    private fun validate(activity: DallanexModuleActivity, phone: String) {
        val error = activity.findViewById<TextView>(R.id.error_text).apply { text = "" }
        activity.findViewById<EditText>(R.id.phone_number).setText(phone)
        activity.findViewById<View>(R.id.submit).performClick()
        AppHarness.idleUntil { shows(activity, DallanexPinFragment::class.java) || error.text.isNotEmpty() }
    }

    private fun enterPin(activity: DallanexModuleActivity, pin: String) {
        activity.findViewById<EditText>(R.id.code_view).setText(pin)
        activity.findViewById<View>(R.id.next).performClick()
        AppHarness.idleUntil { shows(activity, DallanexCardFragment::class.java) || activity.findViewById<TextView>(R.id.error_pin_text).text.isNotEmpty() }
    }

    private fun register(): DallanexModuleActivity = open().also { validate(it, "6175550101"); enterPin(it, mailedPin()) }

    @Test
    fun aUserValidatesRegistersWithTheMailedPinAndIsThenKnownByToken() {
        val activity = open()
        validate(activity, "6175550101")
        assertTrue(AppHarness.fragments(activity).toString(), shows(activity, DallanexPinFragment::class.java))
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).contains(activity.getString(com.brilatix.R.string.dallanex_screen_dallanex_pin_screen_title)))
        enterPin(activity, mailedPin())
        assertTrue(AppHarness.fragments(activity).toString(), shows(activity, DallanexCardFragment::class.java))
        // opened again, the module checks the stored token with the portal and goes straight to the card
        val again = open()
        assertTrue(AppHarness.fragments(again).toString(), shows(again, DallanexCardFragment::class.java))
    }

    @Test
    fun anUnknownPhoneAndAWrongPinAreRefused() {
        val activity = open()
        validate(activity, "6170000000")
        assertEquals("User not found", activity.findViewById<TextView>(R.id.error_text).text.toString())
        validate(activity, "6175550101")
        enterPin(activity, ((mailedPin().toInt() + 1) % 100_000).toString().padStart(5, '0'))
        assertEquals("Invalid PIN", activity.findViewById<TextView>(R.id.error_pin_text).text.toString())
        assertFalse(shows(activity, DallanexCardFragment::class.java))
    }

    @Test
    fun aRegisteredUserGetsATemporaryPinAndUnregisters() {
        register()
        val sdk = app.component.dallanexSdk() as DallanexSdk
        val responses = mutableListOf<DallanexResponse>()
        sdk.setDallanexResponseListener(object : DallanexResponseListener {
            override fun onReceived(response: DallanexResponse) { responses += response }
        })
        val before = URL(base + "stub/outbox?to=alice@acme.example").readText()
        sdk.generateTempPIN()
        AppHarness.idleUntil { responses.isNotEmpty() }
        assertEquals(DallanexResponseType.GENERATE_TEMP_PIN to ("complete" to "true"), responses[0].type to responses[0].params)
        assertTrue(URL(base + "stub/outbox?to=alice@acme.example").readText().length > before.length)

        var unregistered: KSServiceResponse? = null
        DallanexManager.getInstance().fetchServiceManagerInteractor().unregisterUser { unregistered = it }
        AppHarness.idleUntil { unregistered != null }
        assertEquals(null, unregistered!!.error)
        sdk.validateAuthorizedUser()
        AppHarness.idleUntil { responses.size > 1 }
        assertEquals(DallanexResponseType.VALIDATE_AUTHORIZED_USER, responses[1].type)
        assertTrue(responses[1].params.second != "true")
    }

    @Test
    fun withItsPermissionsTheCardScreenStartsTheBleService() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACTIVITY_RECOGNITION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = register()
        AppHarness.idleUntil { shadowOf(app).peekNextStartedService()?.component?.className == KSBLEService::class.java.name }
        assertEquals(KSBLEService::class.java.name, shadowOf(app).peekNextStartedService()?.component?.className)
        assertFalse(activity.findViewById<TextView>(R.id.permissions_message).isShown)
    }

    @Test
    fun withoutPermissionsTheCardScreenAsksForThemAndTellsWhenRefused() {
        val activity = register()
        AppHarness.idleUntil { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        val message = activity.findViewById<TextView>(R.id.permissions_message)
        AppHarness.idleUntil { message.isShown }
        assertEquals(activity.getString(com.brilatix.R.string.mobile_access_screen_mobile_access_screen_permissions_not_provided), message.text.toString())
    }
}
