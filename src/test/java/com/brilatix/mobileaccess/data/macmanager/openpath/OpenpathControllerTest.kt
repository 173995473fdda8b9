package com.brilatix.mobileaccess.data.macmanager.openpath

import com.brilatix.AppHarness
import com.brilatix.app.HqoApplication
import com.brilatix.macmanager.data.MACResponseListener
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.mobileaccess.data.macmanager.manager.MACManager
import com.brilatix.mobileaccess.entities.mobileaccess.CardEntity
import com.norvevik.mobileaccesscore.OpenpathHost
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CopyOnWriteArrayList

/** Openpath through the MAC manager, as the mobile access screen drives it for a building on "openpath-access". */
@RunWith(RobolectricTestRunner::class)
class OpenpathControllerTest {
    /**
     * The listener appends while the test polls with any; a copy-on-write list iterates over a
     * snapshot, so an append during that poll never breaks the iteration.
     */
    private val received = CopyOnWriteArrayList<MACResponse>()

    /** The controller answers on the main thread: runs its looper until the answer is in. */
    private fun <T : Any> Single<T>.await(): T {
        var value: T? = null
        val d = subscribe({ value = it }, { throw it })
        AppHarness.idleUntil { value != null }
        d.dispose()
        // Throws here if idleUntil returned before the Single answered.
        return value!!
    }

    /**
     * Runs even when the test fails, so the host never stays up for the next test.
     */
    @After
    fun stop() = OpenpathHost.stop("carol@globex.example")

    @Test
    fun submittingTheInvitationListsTheDoorsAndOpensOne() {
        AppHarness.backend()
        AppHarness.signIn("carol@globex.example", "Carol-pass-3")
        OpenpathHost.hostService()
        val mac = (RuntimeEnvironment.getApplication() as HqoApplication).component.macManager() as MACManager
        mac.setImplementation("openpath-access")
        mac.startup({}, object : MACResponseListener { override fun onReceived(macResponse: MACResponse) { received += macResponse } }).await()
        // The setup state is the string "false", not a Boolean; the invitation is submitted only
        // once the started controller reports it is not set up.
        OpenpathHost.runUntil { mac.isSetup().await().params.second == "false" }

        mac.submitSetupCode(OpenpathHost.invitation()).await()
        // The door list comes through the listener given to startup, not as the answer to
        // submitSetupCode.
        OpenpathHost.runUntil { received.any { it.params.first == "Openpath items" } }
        // Sorted, so the assertion does not depend on the order the doors arrive in.
        assertEquals(listOf("Main entrance", "Parking gate"), mac.activeCredentials.await().map { (it.params.second as CardEntity).cardNumber }.sorted())
        assertEquals("complete" to "true", mac.openDoor("Main entrance").await().params)
        // An unknown door still answers with a response carrying the message; the Single does not
        // fail.
        assertEquals("Door not found", mac.openDoor("Loading dock").await().params.second)
    }
}
