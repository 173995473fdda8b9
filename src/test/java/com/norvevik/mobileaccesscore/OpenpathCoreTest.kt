package com.norvevik.mobileaccesscore

import android.os.Handler
import android.os.Looper
import com.amazonaws.auth.BasicSessionCredentials
import com.amazonaws.internal.StaticCredentialsProvider
import com.brilatix.AppHarness
import com.brilatix.stub.BackendServer
import no.nordicsemi.android.ble.callback.WriteProgressCallback
import org.json.JSONObject
import java.net.URL
import java.nio.ByteBuffer
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLEngineResult.HandshakeStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

/** The Openpath core against the stand-in cloud (REST) and its MQTT broker, driven as the app's controller drives it. */
@RunWith(RobolectricTestRunner::class)
class OpenpathCoreTest {
    private val events = CopyOnWriteArrayList<Pair<String, Any?>>()
    private inline fun <reified T> last(name: String): T? = events.lastOrNull { it.first == name }?.second as T?

    private val handler = object : OpenpathMobileAccessCore.OpenpathEventHandler {
        override fun onEvent(content: JSONObject?) {}
        override fun onInit() { events += "init" to null }
        override fun onFeedbackResponse(feedbackResponse: OpenpathResponse?) { events += "feedback" to feedbackResponse }
        override fun onNotificationClicked(itemType: String?, itemId: Int) {}
        override fun onBatteryOptimizationStatusChanged(optimizing: Boolean) {}
        override fun onInternetStatusChanged(online: Boolean) {}
        override fun onBluetoothStatusChanged(on: Boolean, scanning: Boolean) {}
        override fun onBluetoothError(errorCodeInt: Int, errorNotice: String?) {}
        override fun onLocationStatusChanged(locationStatus: OpenpathLocationStatus?) {}
        override fun onSwitchUserResponse(switchUserResponse: OpenpathSwitchUserResponse?) { events += "switch" to switchUserResponse }
        override fun onSyncUserResponse(syncUserResponse: OpenpathSyncUserResponse?) { events += "sync" to syncUserResponse }
        override fun onUnprovisionResponse(error: String?) { events += "unprovision" to error }
        override fun onProvisionResponse(provisionResponse: OpenpathProvisionResponse?) { events += "provision" to provisionResponse }
        override fun onUserSettingsSet(userSettings: OpenpathUserSettings?) {}
        override fun onLockdownPlansSet(lockdownPlans: ArrayList<OpenpathLockdownPlan>?) { events += "plans" to ArrayList(lockdownPlans!!) }
        override fun onTriggerLockdownPlanResponse(r: OpenpathRequestResponse?) { events += "trigger" to r }
        override fun onRevertLockdownPlanResponse(r: OpenpathRequestResponse?) { events += "revertPlan" to r }
        override fun onUnlockResponse(r: OpenpathRequestResponse?) { events += "unlock" to r }
        override fun onOverrideResponse(r: OpenpathRequestResponse?) {}
        override fun onRevertResponse(r: OpenpathRequestResponse?) {}
        override fun onItemsSet(openpathItems: ArrayList<OpenpathItem>?, ordered: ArrayList<OpenpathOrderingItem>?) { events += "items" to ArrayList(openpathItems!!) }
        override fun onItemsUpdated(openpathItems: ArrayList<OpenpathItem>?) { events += "items" to ArrayList(openpathItems!!) }
    }

    @After
    fun stop() = OpenpathHost.stop("carol@globex.example")

    /** Carol signs in, the core starts and provisions her phone with her invitation, as the controller does. */
    private fun provisioned(): OpenpathMobileAccessCore {
        AppHarness.backend()
        AppHarness.signIn("carol@globex.example", "Carol-pass-3")
        OpenpathHost.hostService()
        val core = OpenpathMobileAccessCore.getInstance()
        core.init(RuntimeEnvironment.getApplication(), handler)
        OpenpathHost.runUntil { events.any { it.first == "init" } }
        core.provision("", OpenpathHost.invitation())
        OpenpathHost.runUntil { last<OpenpathProvisionResponse>("provision") != null }
        core.switchUser(last<OpenpathProvisionResponse>("provision")!!.user.opal)
        OpenpathHost.runUntil { last<ArrayList<OpenpathItem>>("items")?.isNotEmpty() == true }
        return core
    }

    @Test
    fun provisionsWithTheInvitationAndListsTheEntries() {
        val core = provisioned()
        val response = last<OpenpathProvisionResponse>("provision")!!
        assertNull(response.error)
        assertEquals("oprn:prod:helium:user:1:user:3", core.userOpal)
        core.syncUser()
        OpenpathHost.runUntil { events.any { it.first == "sync" } }
        assertEquals(listOf("Main entrance", "Parking gate"), last<ArrayList<OpenpathItem>>("items")!!.map { it.name }.sorted())
        // the foreground service keeps its log in the cloud log service, in the phone's stream (user opal, mobile credential)
        val stream = "\"oprn/prod/helium/user/1/user/3/mobile/${response.credential.mobile.id}\""
        var streams = ""
        OpenpathHost.runUntil { streams = URL(AppHarness.backend() + "stub/aws/logs?logGroupName=/op/titanium").readText(); streams.contains(stream) }
        assertTrue(streams, streams.contains(stream))
    }

    @Test
    fun unlocksAnEntryOverTheCloud() {
        val core = provisioned()
        val entry = last<ArrayList<OpenpathItem>>("items")!!.first { it.name == "Main entrance" }
        core.unlock("entry", entry.id, 4711, 8000)
        OpenpathHost.runUntil { last<OpenpathRequestResponse>("unlock") != null }
        val answer = last<OpenpathRequestResponse>("unlock")!!
        assertEquals(4711, answer.requestId)
        assertEquals(200, answer.statusCode)
    }

    @Test
    fun lockdownClosesTheEntriesToMobileUnlockUntilReverted() {
        val core = provisioned()
        OpenpathHost.runUntil { last<ArrayList<OpenpathLockdownPlan>>("plans") != null }
        val plan = last<ArrayList<OpenpathLockdownPlan>>("plans")!!.single()
        val entry = last<ArrayList<OpenpathItem>>("items")!!.first { it.name == "Parking gate" }
        core.triggerLockdownPlan(plan.id, 1, 8000)
        OpenpathHost.runUntil { last<OpenpathRequestResponse>("trigger") != null && last<ArrayList<OpenpathLockdownPlan>>("plans")!!.single().isActive }
        assertEquals(200, last<OpenpathRequestResponse>("trigger")!!.statusCode)
        core.unlock("entry", entry.id, 2, 8000)
        OpenpathHost.runUntil { last<OpenpathRequestResponse>("unlock") != null }
        assertEquals(491, last<OpenpathRequestResponse>("unlock")!!.intCode)
        core.revertLockdownPlan(plan.id, 3, 8000)
        OpenpathHost.runUntil { last<OpenpathRequestResponse>("revertPlan") != null }
        assertEquals(200, last<OpenpathRequestResponse>("revertPlan")!!.statusCode)
    }

    @Test
    fun theDoorsConfigsAndTokensAreKeptForTheNextStart() {
        val core = provisioned()
        // what the service reads back when it loads the user at its next start
        val store = OpenpathForegroundService.getInstance().credentialStore
        OpenpathHost.runUntil { store.loadAcuTokens(core.userOpal).isNotEmpty() }
        assertTrue(store.loadAcuConfigs(core.userOpal).isNotEmpty())
        assertTrue(store.loadAcuTokens(core.userOpal).isNotEmpty())
    }

    @Test
    fun anEntrysNotificationSettingIsReadBackWhenTheUserLoads() {
        val core = provisioned()
        val entry = last<ArrayList<OpenpathItem>>("items")!!.first { it.name == "Main entrance" }
        core.setNotificationsEnabled(true, "entry", entry.id)
        val service = OpenpathForegroundService.getInstance()
        service.loadUserInfo()
        assertEquals(true, service.entryNotificationsEnabled.get(entry.id))
    }

    @Test
    fun aUsedInvitationIsRefused() {
        val core = provisioned()
        val token = OpenpathHost.invitation()
        events.clear()
        core.provision("", token)
        OpenpathHost.runUntil { last<OpenpathProvisionResponse>("provision") != null }
        assertTrue(last<OpenpathProvisionResponse>("provision")!!.hasError())
    }

    /** Cloud credentials whose endpoint names a region the SDK doesn't know fail that connect only, and leave it free to try again. */
    @Test
    fun anEndpointInAnUnknownRegionLeavesTheMqttConnectFree() {
        AppHarness.backend()
        OpenpathHost.hostService()
        val mqtt = OpenpathForegroundService.getInstance().mqttManager
        mqtt.start()
        mqtt.updateCredentials("stub.iot.xx-nowhere-1.amazonaws.com", StaticCredentialsProvider(BasicSessionCredentials("key", "secret", "token")))
        mqtt.connect()
        assertFalse(mqtt.connecting)
    }

    /** A reader answers over BLE in TLS: an answer whose head and body come in two records of one notification reaches the app whole. */
    @Test
    fun aReaderAnswerInTwoTlsRecordsArrivesWhole() {
        AppHarness.backend()
        OpenpathHost.hostService()
        val app = RuntimeEnvironment.getApplication()
        val main = Handler(Looper.getMainLooper())
        val sent = ArrayList<ByteArray>()
        val answers = ArrayList<String>()
        val policy = object : BleReaderManager.ReaderPolicy {
            override fun getReaderKey(readerId: Int) = "127.0.0.1"
            override fun getServerUrl() = "test"
            override fun getSslContext() = BackendServer.tls()
            override fun getRetryCount() = 3
            override fun isWhitelisted(readerId: Int) = true
            override fun isReaderBonded(readerId: Int) = true
        }
        val dispatcher = object : ReaderDispatcher() {
            override fun getHandler() = main
            override fun onApiResponse(reader: ReaderConnection?, requestId: Int, response: String) { answers += response }
            override fun onFlush() {}
            override fun onRssiChanged(reader: ReaderConnection?, rssi: Int) {}
            override fun onSetting(reader: ReaderConnection?, state: Int) {}
            override fun onReaderDisconnected(reader: ReaderConnection?) {}
            override fun onReaderConnected(reader: ReaderConnection?) {}
            override fun onReaderReady(reader: ReaderConnection?) {}
            override fun onReaderLost(reader: ReaderConnection?) {}
            override fun onReaderRemoved(reader: ReaderConnection?) {}
        }
        val reader = ReaderConnection(app, dispatcher, policy, 1)
        reader.setHandler(main)
        reader.gattConnection = object : MobileBleManager(app, main) {
            override fun sendTlsData(sequence: Int, tlsData: ByteArray, callback: WriteProgressCallback?) { sent += tlsData }
        }
        // the reader's side: the stand-in's TLS server key, whose certificate names 127.0.0.1
        val server: SSLEngine = BackendServer.tls().createSSLEngine().apply { useClientMode = false }
        fun record(text: String) = ByteBuffer.allocate(server.session.packetBufferSize).also { server.wrap(ByteBuffer.wrap(text.toByteArray()), it) }.let { it.array().copyOf(it.position()) }
        fun serve(): ByteArray {
            val input = ByteBuffer.wrap(sent.fold(ByteArray(0)) { a, b -> a + b }).also { sent.clear() }
            var out = ByteArray(0)
            while (true) when (server.handshakeStatus) {
                HandshakeStatus.NEED_TASK -> server.delegatedTask.run()
                HandshakeStatus.NEED_WRAP -> out += record("")
                else -> if (!input.hasRemaining() || server.unwrap(input, ByteBuffer.allocate(server.session.applicationBufferSize)).bytesConsumed() == 0) return out
            }
        }
        reader.onAccessResult(7, true)
        reader.onPayloadReceived(7, serve())
        // the answer rides with the reader's Finished: the handshake's own end, its check of the
        // certificate's name, can't run here (Conscrypt on the JDK gives no javax.security.cert chain)
        reader.requestPending = true
        reader.requestId = 5
        val head = "HTTP/1.1 200 OK\r\nX-OP-Request-Id: 5\r\nContent-Length: 11\r\n\r\n"
        reader.onPayloadReceived(7, serve() + record(head) + record("{\"ok\":true}"))
        OpenpathHost.runUntil { answers.isNotEmpty() }
        assertEquals(listOf(head + "{\"ok\":true}"), answers)
    }
}
