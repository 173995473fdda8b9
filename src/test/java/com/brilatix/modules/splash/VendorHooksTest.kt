package com.brilatix.modules.splash

import com.appboy.Appboy
import com.brilatix.AppHarness
import com.brilatix.app.HqoApplication
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.main.view.MainFragment
import com.brilatix.modules.maintenance.view.MaintenanceFragment
import io.embrace.android.embracesdk.Embrace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** The vendor SDKs that splash starts for the signed-in user: Braze, Embrace, and the LaunchDarkly flags. */
@RunWith(RobolectricTestRunner::class)
class VendorHooksTest {
    private val alice = "aaaaaaaa-0001-4000-8000-000000000001"
    private val app get() = RuntimeEnvironment.getApplication() as HqoApplication

    /**
     * PUTs a flag set to the stub backend, which hands it to the app's LaunchDarkly client as it
     * would a dashboard change.
     */
    private fun setFlags(json: String) {
        val c = URL(AppHarness.backend() + "stub/launchdarkly/flags").openConnection() as HttpURLConnection
        c.requestMethod = "PUT"
        c.setRequestProperty("Content-Type", "application/json")
        c.doOutput = true
        c.outputStream.use { it.write(json.toByteArray()) }
        // Reading the response makes the connection send the body and wait for the stub's answer,
        // so the flags are in place before the caller goes on.
        c.inputStream.readBytes()
    }

    @Test
    fun theStartIdentifiesTheUserToBrazeAndEmbrace() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        Robolectric.buildActivity(MainActivity::class.java).setup().use {
            // Braze learns the user only after the start's async work, so the assertions wait
            // until its current user is alice.
            AppHarness.idleUntil { Appboy.getInstance(app).currentUser?.userId == alice }
            val user = Appboy.getInstance(app).currentUser!!
            assertEquals(alice, user.userId)
            assertEquals("Alice", user.attributes["first_name"])
            assertEquals("Acme Tower", user.attributes["primaryBuildingName"])
            assertEquals(mapOf("whitelabel" to "DEMOBRAND", "appIteration" to "V2", "region" to "127.0.0.1"),
                Embrace.getInstance().sessionProperties)
        }
    }

    @Test
    fun aMaintenanceFlagFromLaunchDarklySendsTheRunningAppToMaintenance() {
        AppHarness.backend()
        AppHarness.signIn("alice@acme.example", "Alice-pass-1")
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
                val activity = controller.get()
                // Flags change only once the main screen shows and the LaunchDarkly client exists,
                // so the update reaches a running app and not the start.
                AppHarness.idleUntil { AppHarness.fragments(activity).any { it is MainFragment } && app.launchDarkly != null }
                // the dashboard's change reaches the running app by itself
                setFlags("""{"MAINTENANCE_MODE": true}""")
                // The app answers by starting MainActivity again; Robolectric records that Intent
                // but does not launch it.
                AppHarness.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
                val restart = shadowOf(activity).nextStartedActivity
                assertEquals(MainActivity::class.java.name, restart.component?.className)
                // Builds the restarted activity from the recorded Intent, as the system would.
                Robolectric.buildActivity(MainActivity::class.java, restart).setup().use { again ->
                    val shown = { AppHarness.fragments(again.get()).any { it is MaintenanceFragment } }
                    AppHarness.idleUntil(done = shown)
                    assertTrue(AppHarness.fragments(again.get()).toString(), shown())
                }
            }
        } finally {
            // Turned off even when an assertion fails, so the stub's flag does not stay on for the
            // tests that follow.
            setFlags("""{"MAINTENANCE_MODE": false}""")
        }
    }
}
