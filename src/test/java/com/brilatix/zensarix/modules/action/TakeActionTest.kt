package com.brilatix.zensarix.modules.action

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import com.brilatix.AppHarness
import com.brilatix.zensarix.FreshSafetySdk
import com.brilatix.SignedIn
import com.brilatix.app.HqoApplication
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.ZensarixActivity
import com.brilatix.zensarix.modules.action.view.TakeActionFragment
import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment
import com.brilatix.zensarix.modules.reportincident.view.ReportIncidentFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The hub's first tab, opened as the home screen opens the hub. */
@RunWith(RobolectricTestRunner::class)
class TakeActionTest {
    @Before
    fun freshProcess() = FreshSafetySdk.reset()

    private fun openHub(): ZensarixActivity {
        val activity = FreshSafetySdk.openHub()
        // Waits until the first tab's view exists, so its buttons can be found.
        AppHarness.idleUntil { AppHarness.fragments(activity).any { it is TakeActionFragment && it.view != null } }
        return activity
    }

    @Test
    fun emergencyOptionsOpenTheCallScreenReportOpensTheReportScreenAndContactUsMailsSupport() {
        val app = RuntimeEnvironment.getApplication()
        // a mail app is installed
        val mail = ComponentName("org.example.mail", "org.example.mail.Compose")
        // Registers an activity that answers mailto sends, as an installed mail app would.
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto")
        })
        val hub = openHub()
        // the building's organization is set once registration opens
        AppHarness.idleUntil(30_000) { shadowOf(app).peekNextStartedActivity() != null }
        // Drops the registration start, so the next started activity is the one contact us sends.
        shadowOf(app).clearNextStartedActivities()
        hub.findViewById<View>(R.id.contact_us).performClick()
        val sent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        // Exactly one recipient, the support address from resources.
        assertEquals(listOf(app.getString(R.string.support_email)), sent.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())

        hub.findViewById<View>(R.id.report_incident_title).performClick()
        AppHarness.idleUntil { AppHarness.fragments(hub).any { it is ReportIncidentFragment } }
        assertTrue(AppHarness.fragments(hub).toString(), AppHarness.fragments(hub).any { it is ReportIncidentFragment })
        // Back to the first tab before the next section is opened.
        hub.supportFragmentManager.popBackStackImmediate()
        AppHarness.idleUntil { hub.findViewById<View>(R.id.emergency_options_title) != null }

        hub.findViewById<View>(R.id.emergency_options_title).performClick()
        AppHarness.idleUntil { AppHarness.fragments(hub).any { it is EmergencyOptionsFragment } }
        assertTrue(AppHarness.fragments(hub).toString(), AppHarness.fragments(hub).any { it is EmergencyOptionsFragment })
    }

    @Test
    fun theDisableEmergencyOptionsFlagHidesEmergencyOptions() {
        try {
            SignedIn.alice()
            // The flag is served as true here. The finally block sets it back, so other tests see
            // it off.
            SignedIn.call("PUT", "stub/launchdarkly/flags", """{"disable_emergency_options":true}""")
            val flags = (RuntimeEnvironment.getApplication() as HqoApplication)
                .startLaunchDarkly("aaaaaaaa-0001-4000-8000-000000000001", "", "", "alice@acme.example", "mobile-key")
            // Waits until the flag client has fetched true; otherwise the hub would read the
            // default false.
            AppHarness.idleUntil { flags.boolVariation("disable_emergency_options", false) }
            val hub = openHub()
            // Only emergency options hide, and reporting stays.
            assertEquals(View.GONE, hub.findViewById<View>(R.id.emergency_options_title).visibility)
            assertEquals(View.VISIBLE, hub.findViewById<View>(R.id.report_incident_title).visibility)
        } finally {
            SignedIn.call("PUT", "stub/launchdarkly/flags", """{"disable_emergency_options":false}""")
        }
    }
}
