package com.brilatix.zensarix.modules

import com.brilatix.AppHarness
import com.brilatix.zensarix.FreshSafetySdk
import com.dorralio.livesafesdk.login.RegisterUserActivity
import com.dorralio.livesafesdk.base.Organization
import com.dorralio.livesafesdk.base.OrganizationDeSerializer
import com.google.gson.GsonBuilder
import com.brilatix.modules.ScreenStart
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.brilatix.zensarix.modules.action.view.TakeActionFragment
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The safety hub, opened from the home screen's Safety utility button. */
@RunWith(RobolectricTestRunner::class)
class SafetyHubTest {
    @Before
    fun freshProcess() = FreshSafetySdk.reset()

    @Test
    fun theHubSetsTheBuildingsOrganizationAndSendsANewUserToRegister() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        // the app's start stores the user's buildings; home's Safety button then opens the hub
        val intent = ScreenStart.homeModule("Safety")
        Robolectric.buildActivity(ZensarixActivity::class.java, intent).setup().use { controller ->
            val app = shadowOf(RuntimeEnvironment.getApplication())
            AppHarness.idleUntil(30_000) { app.peekNextStartedActivity() != null }
            // the organization is set (its success opens registration) and the hub shows its first tab
            assertTrue(AppHarness.fragments(controller.get()).toString(), AppHarness.fragments(controller.get()).any { it is TakeActionFragment })
            assertEquals(RegisterUserActivity::class.java.name, app.nextStartedActivity?.component?.className)
            // the hub is titled as the button is
            assertEquals("Safety", controller.get().findViewById<TextView>(com.brilatix.zensarix.R.id.title).text.toString())
        }
    }

    @Test
    fun anOrganizationSentWithoutTipTypesIsReadWithNone() {
        val gson = GsonBuilder().registerTypeAdapter(Organization::class.java, OrganizationDeSerializer()).create()
        val organization = gson.fromJson("""{"organizationId":7,"name":"Acme Tower"}""", Organization::class.java)
        assertEquals("Acme Tower", organization.name)
        assertTrue(organization.tipTypes.isEmpty())
    }
}
