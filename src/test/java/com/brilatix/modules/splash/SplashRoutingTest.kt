package com.brilatix.modules.splash

import com.brilatix.AppHarness
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Splash routing from the app's start: no token goes to sign-in, a signed-in user to the tabs. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {
    @Test
    fun withoutATokenSplashOpensSignIn() {
        AppHarness.backend()
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            AppHarness.idleUntil { AppHarness.fragments(controller.get()).any { it is EmailFragment } }
            assertTrue(AppHarness.fragments(controller.get()).toString(), AppHarness.fragments(controller.get()).any { it is EmailFragment })
        }
    }

    @Test
    fun aSignedInUserGoesToTheTabs() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            AppHarness.idleUntil { AppHarness.fragments(controller.get()).any { it is MainFragment } }
            assertTrue(AppHarness.fragments(controller.get()).toString(), AppHarness.fragments(controller.get()).any { it is MainFragment })
        }
    }
}
