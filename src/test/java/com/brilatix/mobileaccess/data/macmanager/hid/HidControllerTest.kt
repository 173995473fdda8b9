package com.brilatix.mobileaccess.data.macmanager.hid

import android.app.ActivityManager
import android.app.Notification
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Process
import app.ble.scan.ReaderConnection
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.mobilekeys.api.network.NetworkReaderController
import com.brilatix.AppHarness
import com.brilatix.app.HqoApplication
import com.brilatix.macmanager.data.MACInterface
import com.brilatix.macmanager.data.MACResponseListener
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import com.brilatix.mobileaccess.entities.mobileaccess.CardEntity
import com.hid.origo.api.OrigoMobileKeysApi
import com.hid.origo.api.OrigoMobileKeysException
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration

/** The "hid-origo" controller (the default implementation) as the MAC manager calls it, against the stand-in Origo server. */
@RunWith(RobolectricTestRunner::class)
class HidControllerTest {
    private lateinit var mac: MACInterface
    private val received = mutableListOf<MACResponse>()
    private val listener = object : MACResponseListener {
        override fun onReceived(response: MACResponse) { received += response }
    }

    @Before
    fun setUp() {
        AppHarness.backend()
        mac = (RuntimeEnvironment.getApplication() as HqoApplication).component.macManager()
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() = RxAndroidPlugins.reset()

    @Test
    fun startsSetsUpByInvitationCodeListsTheKeysOpensTheClosestReaderAndScans() {
        var started = false
        assertEquals("complete" to "true", mac.startup({ started = true }, listener).blockingGet().params)
        assertTrue(started)
        assertEquals("false", mac.isSetup().blockingGet().params.second)

        assertEquals(MACResponseType.SETUP_STATUS, mac.submitSetupCode("ACME-7QK2-M4XR-9TLB").blockingGet().type)
        val keys = mac.getActiveCredentials().blockingGet().map { it.params.second as CardEntity }
        assertTrue(keys.toString(), keys.any { it.cardNumber == "500101" })

        assertEquals(MACResponseType.READERS_IN_RANGE, mac.openDoor("500101").blockingGet().type)
        val endpoint = OrigoMobileKeysApi.getInstance().mobileKeys.endpointId
        assertTrue(URL(AppHarness.backend() + "stub/hid/opens?endpointId=$endpoint").readText().contains("Lobby turnstile"))

        // foreground scanning with the unlock notification, stopped by the notification's action
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        mac.startScan()
        val app = RuntimeEnvironment.getApplication()
        val scan = shadowOf(app).nextStartedService
        assertEquals(BleScanService::class.java.name, scan.component?.className)
        // the notification the user sees while the phone scans, and its action
        val notification = scan.getParcelableExtra(BleScanService.EXTRA_NOTIFICATION, Notification::class.java)!!
        assertEquals("Looking for doors to open" to "Stop scanning", notification.extras.getString(Notification.EXTRA_TITLE) to notification.actions[0].title.toString())
        app.sendBroadcast(Intent(UnlockNotification.ACTION_CLOSE_SCAN).setPackage(app.packageName))
        AppHarness.idleUntil(2000) { !OrigoMobileKeysApi.getInstance().readerConnectionController.isScanning }
        assertFalse(OrigoMobileKeysApi.getInstance().readerConnectionController.isScanning)
    }

    @Test
    fun withNoReaderInRangeTheUserIsAskedToMoveCloser() {
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val component = (RuntimeEnvironment.getApplication() as HqoApplication).component
        mac.startup({}, listener).blockingGet()
        mac.submitSetupCode(component.mobileAccessRepository().deviceSetup().blockingGet().invitationCode).blockingGet()
        val card = mac.getActiveCredentials().blockingGet().map { it.params.second as CardEntity }.first()
        val readers = listOf("hid-r-1", "hid-r-2")
        readers.forEach { put("stub/hid/readers/$it", """{"in_range": false}""") }
        try {
            assertEquals(MACResponseType.ERROR to "No readers in range. Try moving closer.",
                mac.openDoor(card.cardNumber).blockingGet().let { it.type to it.params.second })
        } finally {
            readers.forEach { put("stub/hid/readers/$it", """{"in_range": true}""") }
        }
    }

    private fun put(path: String, body: String) = (URL(AppHarness.backend() + path).openConnection() as java.net.HttpURLConnection).run {
        requestMethod = "PUT"; doOutput = true
        outputStream.use { it.write(body.toByteArray()) }
        responseCode
    }

    @Test
    fun anUnknownCodeSetsUpNothingAndNothingOpensWithoutAKeyOrBluetooth() {
        mac.startup({}, listener).blockingGet()
        val error = runCatching { mac.submitSetupCode("NOPE-0000-0000-0000").blockingGet() }.exceptionOrNull()
        assertEquals(OrigoMobileKeysException.ErrorCode.INVALID_INVITATION_CODE, (error?.cause as OrigoMobileKeysException).errorCode)
        assertEquals("false", mac.isSetup().blockingGet().params.second)

        assertEquals(MACResponseType.ERROR, mac.openDoor(null).blockingGet().type)

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        mac.startScan()
        assertEquals(listOf(MACResponseType.FATAL_ERROR to "Bluetooth not enabled"), received.map { it.type to it.params.second })
    }

    @Test
    fun readerScanningStartsInTheForegroundAndInTheBackgroundWhenBackgroundScanningIsAllowed() {
        val app = RuntimeEnvironment.getApplication()
        val network = object : NetworkReaderController {
            override fun networkConfiguration(): NetworkParameters = throw UnsupportedOperationException()
            override fun openNetworkReader(readerUri: Uri) {}
            override fun openNetworkReaderSynchronous(readerUri: Uri) = false
        }
        for ((allowBackground, importance) in listOf(false to ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND,
                true to ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)) {
            shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
                ActivityManager.RunningAppProcessInfo().also { it.pid = Process.myPid(); it.importance = importance }))
            while (shadowOf(app).nextStartedService != null) continue
            ReaderConnection(app, ScanConfiguration(null, null, allowBackground, null), NfcParameters(null, false, 0), network).startScanning()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals("background allowed: $allowBackground", BleScanService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
        }
    }
}
