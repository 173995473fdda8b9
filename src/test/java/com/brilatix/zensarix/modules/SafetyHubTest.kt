package com.brilatix.zensarix.modules

import com.brilatix.AppHarness
import com.brilatix.zensarix.FreshSafetySdk
import com.dorralio.livesafesdk.login.RegisterUserActivity
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.R
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val list = { AppHarness.fragments(main.get()).lastOrNull { it is HomeFragment }?.view?.findViewById<RecyclerView>(R.id.home_modules_list) }
        AppHarness.idleUntil { (list()?.adapter?.itemCount ?: 0) > 0 }
        val safety = (0 until list()!!.adapter!!.itemCount).firstNotNullOf { i ->
            list()!!.scrollToPosition(i)
            AppHarness.idleUntil(200) { list()!!.findViewHolderForAdapterPosition(i) != null }
            list()!!.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { it.findViewById<TextView>(R.id.title).text == "Safety" }
        }
        safety.findViewById<View>(R.id.image).performClick()
        AppHarness.idleUntil { shadowOf(main.get()).peekNextStartedActivity() != null }
        val intent = shadowOf(main.get()).nextStartedActivity
        main.pause().stop().destroy()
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
}
