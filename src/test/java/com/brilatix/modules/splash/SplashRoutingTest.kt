package com.brilatix.modules.splash

import com.brilatix.AppHarness
import com.brilatix.modules.email.view.EmailFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Splash routing from the app's start: no token goes to sign-in, a signed-in user to the tabs. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {
    /** A fresh install: the splash sets its default background (a bitmap) and the user sees sign-in; nothing is left uncaught. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun withoutATokenSplashOpensSignIn() {
        AppHarness.backend()
        // Throwables reaching the handler during the block are collected. The test expects none.
        val uncaught = AppHarness.uncaught {
            Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
                val shown = listOf("Log in to Brilatix", "Access the app with your email", "Next")
                // Waits for the fragment and all three texts, since the screen can exist before
                // its texts are shown.
                AppHarness.runUntil { AppHarness.fragments(controller.get()).any { it is EmailFragment } && AppHarness.texts(controller.get()).containsAll(shown) }
                assertTrue(AppHarness.texts(controller.get()).toString(), AppHarness.texts(controller.get()).containsAll(shown))
            }
        }
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    @Test
    fun aSignedInUserGoesToTheTabs() {
        AppHarness.backend()
        // Sign-in happens before the activity starts, so splash finds a token.
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            AppHarness.idleUntil { AppHarness.fragments(controller.get()).any { it is MainFragment } }
            assertTrue(AppHarness.fragments(controller.get()).toString(), AppHarness.fragments(controller.get()).any { it is MainFragment })
        }
    }
}
