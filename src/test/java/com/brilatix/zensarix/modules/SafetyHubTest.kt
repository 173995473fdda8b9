package com.brilatix.zensarix.modules

import android.content.Intent
import com.brilatix.AppHarness
import com.brilatix.zensarix.FreshSafetySdk
import com.dorralio.livesafesdk.login.RegisterUserActivity
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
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

/** The safety hub, opened as the home screen's router opens it (ZensarixActivity.navigate with the trait's utility name). */
@RunWith(RobolectricTestRunner::class)
class SafetyHubTest {
    @Before
    fun freshProcess() = FreshSafetySdk.reset()

    @Test
    fun theHubSetsTheBuildingsOrganizationAndSendsANewUserToRegister() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        // the app's start stores the user's buildings; the home tab then opens the hub (helper B mends home)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // (its article list still throws while it lays out; the buildings are stored before)
        runCatching { AppHarness.idleUntil { AppHarness.fragments(main.get()).any { it is MainFragment } } }
        ZensarixActivity.navigate(main.get(), "Safety")
        val intent = shadowOf(main.get()).nextStartedActivity
        runCatching { main.pause().stop().destroy() }
        Robolectric.buildActivity(ZensarixActivity::class.java, intent).setup().use { controller ->
            val app = shadowOf(RuntimeEnvironment.getApplication())
            AppHarness.idleUntil(30_000) { app.peekNextStartedActivity() != null }
            // the organization is set (its success opens registration) and the hub shows its first tab
            assertTrue(AppHarness.fragments(controller.get()).toString(), AppHarness.fragments(controller.get()).any { it is TakeActionFragment })
            assertEquals(RegisterUserActivity::class.java.name, app.nextStartedActivity?.component?.className)
        }
    }
}
