package com.brilatix.modules.splash

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.brilatix.AppHarness
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.app.data.updateblocker.repositories.UpdateBlockerRepositoryImpl
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.ScreenStart
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.maintenance.view.MaintenanceFragment
import com.brilatix.modules.signup.entercode.view.EnterCodeFragment
import com.brilatix.modules.sso.view.SsoSignInFragment
import com.brilatix.modules.updateblocker.view.UpdateBlockerFragment
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Splash's other branches from the app's start: maintenance, forced update and its store link, SSO flag, a token not yet confirmed. */
@RunWith(RobolectricTestRunner::class)
class SplashBranchesTest {
    private val component get() = (RuntimeEnvironment.getApplication() as HqoApplication).component

    /**
     * Each call builds a new main activity, waits for the given screen, runs then on it and closes
     * it.
     */
    private fun startOn(screen: Class<out Fragment>, then: (MainActivity) -> Unit = {}) {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val shown = { AppHarness.fragments(controller.get()).any { screen.isInstance(it) } }
            AppHarness.idleUntil(done = shown)
            assertTrue(AppHarness.fragments(controller.get()).toString(), shown())
            then(controller.get())
        }
    }

    /** Nothing is left uncaught: what a device hands to the main thread's handler ends the app. */
    @Test
    fun preferencesPickMaintenanceThenUpdateBlockerThenSso() {
        AppHarness.backend()
        val uncaught = AppHarness.uncaught {
            val preferences = component.sharedPreferences()
            // commit writes at once, so the flags are set before the activity reads them. With
            // both set, maintenance is the screen expected.
            preferences.edit().putBoolean("MAINTENANCE_MODE", true).putBoolean("UPDATE-BLOCKER", true).commit()
            startOn(MaintenanceFragment::class.java)
            // Only maintenance is cleared, so the update blocker, still set, comes next.
            preferences.edit().putBoolean("MAINTENANCE_MODE", false).commit()
            // the blocker gets the brand's whitelabel, whose store link its button opens
            startOn(UpdateBlockerFragment::class.java) { activity ->
                AppHarness.idleUntil { activity.findViewById<View>(R.id.market_button).hasOnClickListeners() }
                ScreenStart.tap(activity, "Update")
                AppHarness.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
                val market = shadowOf(activity).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, market?.action)
                assertEquals("market://details?id=com.brilatix.app", market?.dataString)
            }
            // the blocker's own load (its repository's call) answers after the user has left it, as on a slow network
            val network = TestScheduler()
            // Only io work scheduled from the blocker repository's code goes to the test
            // scheduler. All other io work runs normally.
            RxJavaPlugins.setIoSchedulerHandler { io -> if (Throwable().stackTrace.any { it.className.startsWith(UpdateBlockerRepositoryImpl::class.java.name) }) network else io }
            // Reset in finally, so later starts and tests get the normal io scheduler even if this
            // start fails.
            try { startOn(UpdateBlockerFragment::class.java) } finally { RxJavaPlugins.reset() }
            // The held work runs now, after the activity is closed. Any error it throws would show
            // up in the uncaught list.
            network.triggerActions()
            // Clearing the blocker and setting the SSO flag leaves SSO as the next screen.
            preferences.edit().putBoolean("UPDATE-BLOCKER", false).putBoolean("enable_SSO_flow", true).commit()
            startOn(SsoSignInFragment::class.java)
        }
        // Nothing may reach the handler across all the starts above.
        assertEquals(emptyList<Throwable>(), uncaught)
    }

    @Test
    fun anUnconfirmedAccountGoesToTheCodeScreen() {
        AppHarness.backend()
        val signUp = SignUpEntity("new.splash@acme.example", "New-pass-77", "New", "Person", homeBaseBuildingUuid = "11111111-1111-4111-8111-111111111111")
        // Main-thread work runs at once on the calling thread, so blockingGet returns without the
        // looper being idled.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val token = try { component.authRepository().register(signUp).blockingGet().token } finally { RxAndroidPlugins.reset() }
        // The new account's token is stored before the start, so splash finds a token whose
        // account is not yet confirmed.
        component.tokenProvider().setToken(token!!)
        startOn(EnterCodeFragment::class.java)
    }
}
