package com.brilatix.miniappsdk

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.AppHarness
import com.brilatix.SignedIn
import com.brilatix.app.HqoApplication
import com.brilatix.core.ui.components.PartnerModulesKit
import com.brilatix.miniappsdk.data.api.entities.MiniAppCommand
import com.brilatix.miniappsdk.data.api.entities.OfficeCreateRequest
import com.brilatix.miniappsdk.data.api.entities.Verb
import com.brilatix.modules.profile.view.ProfileActivity
import com.renviren.view.GenericaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

/** The mini-app SDK: proxied commands, the web SDK's storage, the payment picker, office requirements, the partner module. */
@RunWith(RobolectricTestRunner::class)
class MiniAppsTest {
    private val component get() = (RuntimeEnvironment.getApplication() as HqoApplication).component

    @Before
    fun setUp() = SignedIn.alice()

    private fun proxy(command: MiniAppCommand): Pair<Any?, Throwable?> {
        var result: Any? = null
        var error: Throwable? = null
        component.miniAppProxyManager().performRequest(command, { result = it }, { error = it })
        AppHarness.idleUntil { result != null || error != null }
        return result to error
    }

    @Test
    fun aProxiedCommandReachesTheBackendAndItsAnswerComesBack() {
        val (result, error) = proxy(MiniAppCommand(Verb.GET, AppHarness.backend(), "api/users/current"))
        assertNull(error)
        assertEquals("alice@acme.example", (result as Map<*, *>)["email"])
        // a command runs once: one POST makes one address and answers once; the user and building are handed over once
        val addresses = { org.json.JSONArray(SignedIn.call("GET", "api/users/aaaaaaaa-0001-4000-8000-000000000001/addresses").second).length() }
        val before = addresses()
        var answers = 0
        var users = 0
        var buildings = 0
        component.miniAppProxyManager().performRequest(MiniAppCommand(Verb.POST, AppHarness.backend(), "api/addresses", payload = mapOf("street_1" to "1 Acme Way", "floor" to "12")), { answers++ }, { answers++ })
        component.miniAppProxyManager().getUser { users++ }
        component.miniAppProxyManager().getBuilding { buildings++ }
        AppHarness.idleUntil(3000) { false }
        assertEquals(listOf(1, 1, 1), listOf(answers, users, buildings))
        assertEquals(before + 1, addresses())
    }

    @Test
    fun aCommandTheBackendRefusesFailsOnItsOperationStatus() {
        // the proxy answers with operation status 2 (failure); the SDK turns that into a 400
        val (result, error) = proxy(MiniAppCommand(Verb.DELETE, AppHarness.backend(), "api/payment-methods/999999"))
        assertNull(result)
        assertEquals(400, (error as HttpException).code())
    }

    @Test
    fun webStorageValuesLiveUnderTheirPrefixedKeys() {
        val sdk = component.miniAppWebSdk()
        val prefs = component.sharedPreferences()
        sdk.setStorageObject("desk", "4F-12").blockingAwait()
        assertEquals("4F-12", prefs.getString("webStorage_desk", null))
        assertEquals("""{"key":"desk","value":"4F-12"}""", sdk.getStorageObject("desk").blockingGet())
        sdk.setStorageObject("desk", null).blockingAwait()
        assertFalse(prefs.contains("webStorage_desk"))
        assertEquals("""{"key":"desk"}""", sdk.getStorageObject("desk").blockingGet())
    }

    @Test
    fun thePaymentPickerShowsThePaymentTypesAndHandsBackTheChosenOne() {
        Robolectric.buildActivity(ProfileActivity::class.java).setup().use { c ->
            var chosen: String? = null
            component.miniAppProxyManager().showPaymentSelection(c.get().supportFragmentManager) { chosen = it }
            AppHarness.idleUntil { c.get().supportFragmentManager.findFragmentByTag("PaymentMethodFragment")?.view?.let { AppHarness.viewTree(it).contains("4242") } == true }
            val dialog = c.get().supportFragmentManager.findFragmentByTag("PaymentMethodFragment")!!.requireView()
            val list = dialog.findViewById<RecyclerView>(com.brilatix.miniappsdk.R.id.payment_methods_list)
            assertEquals(2, list.childCount)
            list.getChildAt(1).performClick()
            assertEquals("2", chosen)
        }
    }

    @Test
    fun officeRequirementsAreSentAndReadBack() {
        val office = component.officeRequirementsProxyManager()
        SignedIn.onTrampoline {
            val harbor = "22222222-2222-4222-8222-222222222222"
            val acme = "cccccccc-0001-4000-8000-000000000001"
            val alice = "aaaaaaaa-0001-4000-8000-000000000001"
            assertEquals(3, office.getOfficeCapacityPriorities().blockingGet().size)
            assertEquals(3, office.getRequestsApprovalStatuses().blockingGet().size)
            assertTrue(office.getCompanyAttendanceAgreements(acme).blockingGet().isNotEmpty())
            val sent = office.sendOfficeRequirement(OfficeCreateRequest(acme, harbor, "2027-03-15", "09:30", 1, "Client visit", "Facilities", arrayOf())).blockingGet()
            assertEquals(2, sent.approvalStatusId)
            assertEquals(listOf(sent.uuid), office.getOfficeRequirements("2027-03-15", alice, acme, harbor).blockingGet().map { it.uuid })
            val meta = office.getAttendanceRequestsMetadata("2027-03-15", acme, harbor).blockingGet()
            assertEquals(5, meta.buildingCapacity)
            assertEquals(1, meta.approvedRequestsCount)
            // sending the day again with another reason updates the request, which then differs from the one sent
            val changed = office.sendOfficeRequirement(OfficeCreateRequest(acme, harbor, "2027-03-15", "09:30", 1, "Team day", "Facilities", arrayOf())).blockingGet()
            assertEquals(sent.uuid, changed.uuid)
            assertNotEquals(sent, changed)
        }
    }

    @Test
    fun thePartnerModuleOpensFromItsRouteAndShowsAPhotoFromTheLoopbackServer() {
        Robolectric.buildActivity(ProfileActivity::class.java).setup().use { c ->
            // what the home screen does for a native module whose route is the partner module's name
            PartnerModulesKit.getModules().single { it.appModuleName == "app_module_name" }.openModule(c.get())
            val started = shadowOf(c.get()).nextStartedActivity
            assertEquals(GenericaActivity::class.java.name, started.component?.className)
            Robolectric.buildActivity(GenericaActivity::class.java, started).setup().use { g ->
                val image = g.get().findViewById<ImageView>(com.renviren.R.id.image)
                AppHarness.idleUntil { AppHarness.texts(g.get()).isNotEmpty() && image.drawable != null }
                val title = AppHarness.texts(g.get()).single()
                assertTrue(title, title.matches(Regex("Photo \\d+|Lobby|Rooftop")))
                assertTrue(image.drawable != null)
            }
        }
    }
}
