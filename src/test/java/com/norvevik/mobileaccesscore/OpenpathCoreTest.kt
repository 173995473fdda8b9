package com.norvevik.mobileaccesscore

import com.brilatix.AppHarness
import org.json.JSONObject
import java.net.URL
import org.junit.Assert.assertEquals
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
    /**
     * Callbacks come from the core's threads while the test reads, so the list is copy-on-write.
     */
    private val events = CopyOnWriteArrayList<Pair<String, Any?>>()
    /**
     * This returns the latest value recorded under a name, or null. The cast is unchecked, so a
     * wrong type fails only at use.
     */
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
        // The list is copied, so the recorded value stays fixed even if the core later changes the
        // list it passed.
        override fun onLockdownPlansSet(lockdownPlans: ArrayList<OpenpathLockdownPlan>?) { events += "plans" to ArrayList(lockdownPlans!!) }
        override fun onTriggerLockdownPlanResponse(r: OpenpathRequestResponse?) { events += "trigger" to r }
        override fun onRevertLockdownPlanResponse(r: OpenpathRequestResponse?) { events += "revertPlan" to r }
        override fun onUnlockResponse(r: OpenpathRequestResponse?) { events += "unlock" to r }
        override fun onOverrideResponse(r: OpenpathRequestResponse?) {}
        override fun onRevertResponse(r: OpenpathRequestResponse?) {}
        // Both item callbacks record under "items", so last() gives the newest list from either.
        override fun onItemsSet(openpathItems: ArrayList<OpenpathItem>?, ordered: ArrayList<OpenpathOrderingItem>?) { events += "items" to ArrayList(openpathItems!!) }
        override fun onItemsUpdated(openpathItems: ArrayList<OpenpathItem>?) { events += "items" to ArrayList(openpathItems!!) }
    }

    /**
     * The core, its service and Carol's provisioned phone are cleared, so each test provisions
     * afresh.
     */
    @After
    fun stop() = OpenpathHost.stop("carol@globex.example")

    /** Carol signs in, the core starts and provisions her phone with her invitation, as the controller does. */
    private fun provisioned(): OpenpathMobileAccessCore {
        AppHarness.backend()
        AppHarness.signIn("carol@globex.example", "Carol-pass-3")
        OpenpathHost.hostService()
        val core = OpenpathMobileAccessCore.getInstance()
        core.init(RuntimeEnvironment.getApplication(), handler)
        // init reports back asynchronously through onInit.
        OpenpathHost.runUntil { events.any { it.first == "init" } }
        core.provision("", OpenpathHost.invitation())
        OpenpathHost.runUntil { last<OpenpathProvisionResponse>("provision") != null }
        // The items arrive only after switching to the provisioned user's opal.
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
        // The list is sorted, because item order is not fixed.
        assertEquals(listOf("Main entrance", "Parking gate"), last<ArrayList<OpenpathItem>>("items")!!.map { it.name }.sorted())
        // the foreground service keeps its log in the cloud log service, in the phone's stream (user opal, mobile credential)
        val stream = "\"oprn/prod/helium/user/1/user/3/mobile/${response.credential.mobile.id}\""
        var streams = ""
        // Logs reach the cloud asynchronously, so the test polls and keeps the last reply for the
        // failure message.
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
        // The response echoes the request id 4711 passed to unlock.
        assertEquals(4711, answer.requestId)
        assertEquals(200, answer.statusCode)
    }

    @Test
    fun lockdownClosesTheEntriesToMobileUnlockUntilReverted() {
        val core = provisioned()
        // Lockdown plans may arrive after the items, so the test waits for them.
        OpenpathHost.runUntil { last<ArrayList<OpenpathLockdownPlan>>("plans") != null }
        val plan = last<ArrayList<OpenpathLockdownPlan>>("plans")!!.single()
        val entry = last<ArrayList<OpenpathItem>>("items")!!.first { it.name == "Parking gate" }
        core.triggerLockdownPlan(plan.id, 1, 8000)
        // The test waits for both the trigger response and a plan list showing the plan active.
        OpenpathHost.runUntil { last<OpenpathRequestResponse>("trigger") != null && last<ArrayList<OpenpathLockdownPlan>>("plans")!!.single().isActive }
        assertEquals(200, last<OpenpathRequestResponse>("trigger")!!.statusCode)
        core.unlock("entry", entry.id, 2, 8000)
        OpenpathHost.runUntil { last<OpenpathRequestResponse>("unlock") != null }
        // During lockdown the unlock is refused with intCode 491.
        assertEquals(491, last<OpenpathRequestResponse>("unlock")!!.intCode)
        core.revertLockdownPlan(plan.id, 3, 8000)
        OpenpathHost.runUntil { last<OpenpathRequestResponse>("revertPlan") != null }
        assertEquals(200, last<OpenpathRequestResponse>("revertPlan")!!.statusCode)
    }

    @Test
    fun aUsedInvitationIsRefused() {
        // provisioned() has already used the invitation once.
        val core = provisioned()
        val token = OpenpathHost.invitation()
        // The events are cleared so that last("provision") sees only the second response.
        events.clear()
        core.provision("", token)
        OpenpathHost.runUntil { last<OpenpathProvisionResponse>("provision") != null }
        assertTrue(last<OpenpathProvisionResponse>("provision")!!.hasError())
    }
}
