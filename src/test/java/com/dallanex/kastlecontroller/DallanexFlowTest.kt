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
import com.brilatix.modules.ScreenStart
import com.dallanex.kastlesdk.DallanexManager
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
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ServiceController
import org.junit.After
import com.brilatix.JobWork
import com.dallanex.kastlesdk.DallanexStart
import com.brilatix.stub.readers.DallanexReader
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil
import com.google.gson.Gson
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSOfflineLockNetworkRequest
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSTelmetiaKeyRequest
import com.dallanex.kastlesdk.services.api.model.networkrequest.KSTelmetiaLockTourRequest
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSValidKeyNetworkData
import com.dallanex.kastlesdk.services.api.model.response.KSOfflineLockDetailResponse
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.Executors
import java.net.URL

/** The dallanex module from home's "Mobile access" module of a building on dallanex, against the stand-in portal. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JobWork::class])
class DallanexFlowTest {
    private val app get() = RuntimeEnvironment.getApplication() as HqoApplication
    private lateinit var base: String

    @Before
    fun setUp() {
        base = DallanexStart.signedIn()
    }

    private fun mailedPin() = Regex("\"code\":\"(\\d+)\"").findAll(URL(base + "stub/outbox?to=${DallanexStart.EMAIL}").readText()).last().groupValues[1]

    private fun shows(activity: DallanexModuleActivity, fragment: Class<*>) = AppHarness.fragments(activity).any { fragment.isInstance(it) }

    private fun open(): DallanexModuleActivity {
        val activity = ScreenStart.fromHome("Mobile access", DallanexModuleActivity::class.java).get()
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

    private fun register(): DallanexModuleActivity = open().also { validate(it, DallanexStart.PHONE); enterPin(it, mailedPin()) }

    @Test
    fun aUserValidatesRegistersWithTheMailedPinAndIsThenKnownByToken() {
        val activity = open()
        validate(activity, DallanexStart.PHONE)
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
        validate(activity, DallanexStart.PHONE)
        enterPin(activity, ((mailedPin().toInt() + 1) % 100_000).toString().padStart(5, '0'))
        assertEquals("Invalid PIN", activity.findViewById<TextView>(R.id.error_pin_text).text.toString())
        assertFalse(shows(activity, DallanexCardFragment::class.java))
    }

    @Test
    fun aRegisteredUserGetsTheDetailsOfAnOfflineLock() {
        register()
        val interactor = DallanexManager.getInstance().fetchInternalServiceManagerInteractor()
        var info: KSOfflineLockDetailResponse? = null
        interactor.offlineLockInfo(KSOfflineLockNetworkRequest().apply { instId = 77; serialNumber = "KS-OL-0001" }) { info = it as KSOfflineLockDetailResponse }
        AppHarness.idleUntil { info != null }
        assertEquals(null to "KS-OL-0001", info!!.error?.description to info!!.data?.duid)
        var key: KSServiceResponse? = null
        interactor.telmetiaKey(KSTelmetiaKeyRequest().apply { instId = 77; serialNumber = "KS-OL-0001" }) { key = it }
        AppHarness.idleUntil { key != null }
        assertEquals(null, key!!.error?.description)
        var tour: KSServiceResponse? = null
        interactor.telmetiaLockTour(KSTelmetiaLockTourRequest().apply { instId = 77; serialNumber = "KS-OL-0001" }) { tour = it }
        AppHarness.idleUntil { tour != null }
        assertEquals(null, tour!!.error?.description)
    }

    @Test
    fun aRegisteredUserGetsATemporaryPinAndUnregisters() {
        register()
        val sdk = app.component.dallanexSdk() as DallanexSdk
        val responses = mutableListOf<DallanexResponse>()
        sdk.setDallanexResponseListener(object : DallanexResponseListener {
            override fun onReceived(response: DallanexResponse) { responses += response }
        })
        val before = URL(base + "stub/outbox?to=${DallanexStart.EMAIL}").readText()
        sdk.generateTempPIN()
        AppHarness.idleUntil { responses.isNotEmpty() }
        assertEquals(DallanexResponseType.GENERATE_TEMP_PIN to ("complete" to "true"), responses[0].type to responses[0].params)
        assertTrue(URL(base + "stub/outbox?to=${DallanexStart.EMAIL}").readText().length > before.length)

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

    private fun grantBle() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACTIVITY_RECOGNITION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    private var bleService: ServiceController<KSBLEService>? = null

    /** The system's part: the queued reader work runs, then the BLE service the card screen started is created. */
    private fun runBleService() {
        JobWork.run()
        AppHarness.idleUntil { shadowOf(app).peekNextStartedService()?.component?.className == KSBLEService::class.java.name }
        bleService = Robolectric.buildService(KSBLEService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        JobWork.run()
    }

    @After
    fun stopBleService() {
        bleService?.destroy()
    }

    private fun <T> onWorker(work: () -> T): T = Executors.newSingleThreadExecutor().submit(work).get()

    private fun listen(sdk: DallanexSdk): MutableList<DallanexResponse> = mutableListOf<DallanexResponse>().also { responses ->
        sdk.setDallanexResponseListener(object : DallanexResponseListener {
            override fun onReceived(response: DallanexResponse) { synchronized(responses) { responses += response } }
        })
    }

    @Test
    fun refreshingTheReadersKeepsThePortalsReadersAndKeysInTheDatabase() {
        register()
        JobWork.clear() // the refresh the registration queued is dropped: what is stored comes from this one
        val sdk = app.component.dallanexSdk() as DallanexSdk
        val responses = listen(sdk)
        sdk.refreshReaderData()
        AppHarness.idleUntil { responses.isNotEmpty() }
        assertEquals(DallanexResponseType.REGISTER_UPDATED to ("complete" to "true"), responses[0].type to responses[0].params)
        JobWork.run()
        val dao = KSDatabaseUtil.buildDatabase(app).readersDao()
        assertEquals(listOf(1 to "Main lobby door", 2 to "Garage gate", 3 to "Roof door (keypad)"), onWorker { dao.getReadersData().map { it.readerId to it.description } })
        assertEquals(listOf(1 to "4b53a1c07e2d49f8b6013c5de8f2a790", 2 to "d27e0f9a3b6c4815a9e2c7b04f1d6e38"), onWorker { dao.getKeysData().map { it.readerId to it.bleKey } })
    }

    @Test
    fun aReaderInRangeIsReportedAndATapUnlocksItOverGatt() {
        grantBle()
        val reader = DallanexReader.provisioned(base, 1)
        reader.advertise("C0:FF:EE:00:00:01", -75)
        register()
        runBleService()
        val sdk = app.component.dallanexSdk() as DallanexSdk
        val responses = listen(sdk)
        sdk.registerReaderCallback()
        AppHarness.idleUntil { synchronized(responses) { responses.any { it.type == DallanexResponseType.REGISTER_READER_MODEL } } }
        val model = Gson().fromJson(app.component.sharedPreferences().getString(DALLANEX_READER_MODEL, null), DallanexReaderModel::class.java)
        assertEquals(Triple(1, "Main lobby door", false), Triple(model.readerId, model.description, model.isDoorOpened))
        assertTrue(reader.events().isEmpty())
        sdk.openDoorForIntentType()
        AppHarness.idleUntil { synchronized(responses) { responses.any { it.type == DallanexResponseType.READER_UNLOCKED } } }
        assertEquals("[Event(9005E41E000000000000000000009005, action 1, opened true)]", reader.events().toString())
        assertEquals("complete" to "true", synchronized(responses) { responses.first { it.type == DallanexResponseType.READER_UNLOCKED }.params })
    }

    @Test
    fun aListenerThatOpensTheDoorOnTheFirstReaderReportUnlocksIt() {
        grantBle()
        val reader = DallanexReader.provisioned(base, 1)
        reader.advertise("C0:FF:EE:00:00:01", -75)
        register()
        runBleService()
        val sdk = app.component.dallanexSdk() as DallanexSdk
        val responses = mutableListOf<DallanexResponse>()
        sdk.setDallanexResponseListener(object : DallanexResponseListener {
            override fun onReceived(response: DallanexResponse) {
                val first = synchronized(responses) { responses += response; responses.count { it.type == DallanexResponseType.REGISTER_READER_MODEL } == 1 }
                if (first && response.type == DallanexResponseType.REGISTER_READER_MODEL) sdk.openDoorForIntentType()
            }
        })
        sdk.registerReaderCallback()
        AppHarness.idleUntil { reader.events().any { it.opened } }
        assertEquals(listOf("9005E41E000000000000000000009005"), reader.events().filter { it.opened }.map { it.card })
    }

    @Test
    fun aKeyCachedForAnotherUtcDayIsNotTakenForTodaysWhereTheLocalDateDiffers() {
        val zone = TimeZone.getDefault()
        // a zone whose date is not the UTC date now: 12 h behind before noon UTC, else 14 h ahead
        TimeZone.setDefault(TimeZone.getTimeZone(if (LocalTime.now(ZoneOffset.UTC).hour < 12) "Etc/GMT+12" else "Etc/GMT-14"))
        try {
            val reader = KSReaderNetworkData().apply {
                readerValidKeyDate = SimpleDateFormat("dd/MM/yyyy").format(Date())
                readerValidKey = "cached key"
                validKeys = listOf(KSValidKeyNetworkData().apply { bleKey = "today's key"; validDate = "${LocalDate.now(ZoneOffset.UTC)}T00:00:00" })
            }
            assertEquals("today's key", reader.readerValidBLEKey)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aReaderWithoutValidKeysHasNoBleKey() {
        assertEquals(null, KSReaderNetworkData().readerValidBLEKey)
    }

    @Test
    fun afterAnUnlockTheReadersGattConnectionIsClosed() {
        grantBle()
        val device = DallanexReader.provisioned(base, 1).advertise("C0:FF:EE:00:00:01", -75)
        register()
        runBleService()
        val sdk = app.component.dallanexSdk() as DallanexSdk
        val responses = listen(sdk)
        sdk.registerReaderCallback()
        AppHarness.idleUntil { synchronized(responses) { responses.any { it.type == DallanexResponseType.REGISTER_READER_MODEL } } }
        sdk.openDoorForIntentType()
        AppHarness.idleUntil { synchronized(responses) { responses.any { it.type == DallanexResponseType.READER_UNLOCKED } } }
        // each unlock is one connection: once the reader has disconnected, its client is released
        val gatts = shadowOf(device).bluetoothGatts
        AppHarness.idleUntil { gatts.isNotEmpty() && gatts.all { shadowOf(it).isClosed } }
        assertTrue(gatts.isNotEmpty() && gatts.all { shadowOf(it).isClosed })
    }

    @Test
    fun theCardScreenShowsTheReaderInRangeAndATapOnTheCardUnlocksIt() {
        grantBle()
        val reader = DallanexReader.provisioned(base, 1)
        reader.advertise("C0:FF:EE:00:00:01", -75)
        val activity = register()
        runBleService()
        val card = activity.findViewById<View>(R.id.card)
        AppHarness.idleUntil { card.isShown }
        assertTrue(AppHarness.texts(activity).toString(), AppHarness.texts(activity).containsAll(listOf("Reader ID: 1", "Reader type: Perimeter", "RSSI: -75")))
        card.performClick()
        AppHarness.idleUntil { shadowOf(card.findViewById<View>(R.id.card_background).background).createdFromResId == R.drawable.bg_card_unlocked }
        assertEquals(R.drawable.bg_card_unlocked, shadowOf(card.findViewById<View>(R.id.card_background).background).createdFromResId)
        assertEquals(listOf("9005E41E000000000000000000009005"), reader.events().filter { it.opened }.map { it.card })
    }

    @Test
    fun withNoReaderInRangeTheCardScreenSaysSo() {
        grantBle()
        val activity = register()
        runBleService()
        val none = activity.findViewById<View>(R.id.no_reader_in_range)
        AppHarness.idleUntil { none.isShown }
        assertTrue(none.isShown)
        assertFalse(activity.findViewById<View>(R.id.card).isShown)
    }
}
