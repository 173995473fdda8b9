package com.brilatix.modules.buildings

import android.content.DialogInterface
import com.brilatix.AppHarness
import com.brilatix.modules.ScreenStart
import com.brilatix.modules.buildings.view.BuildingsFragment
import com.brilatix.modules.main.view.MainActivity
import com.brilatix.modules.profile.view.ProfileActivity
import com.brilatix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** My buildings, from the profile: choosing another default building saves it and restarts the app. */
@RunWith(RobolectricTestRunner::class)
class BuildingsTest {
    @Test
    fun choosingAnotherBuildingMakesItTheDefaultAndRestarts() {
        ScreenStart.signIn()
        // The try covers the whole screen, so the default building is restored even when an
        // assertion fails.
        try { ScreenStart.open(ProfileActivity::class.java).use { c ->
            val a = c.get()
            AppHarness.idleUntil { a.findViewById<android.view.View>(R.id.profile_my_buildings) != null }
            a.findViewById<android.view.View>(R.id.profile_my_buildings).performClick()
            AppHarness.idleUntil { AppHarness.fragments(a).any { it is BuildingsFragment } }
            assertTrue(ScreenStart.shows(a, "Acme Tower"))
            // each building's row gives its street address
            assertTrue(AppHarness.texts(a).toString(), AppHarness.texts(a).containsAll(listOf("1 Acme Way", "20 Harbor St")))
            ScreenStart.tap(a, "Harbor Point")
            AppHarness.idleUntil { ShadowAlertDialog.getLatestDialog() != null }
            (ShadowAlertDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Saving is asynchronous, so poll the backend until the user's default has changed.
            AppHarness.idleUntil { defaultBuilding() == "22222222-2222-4222-8222-222222222222" }
            assertEquals("22222222-2222-4222-8222-222222222222", defaultBuilding())
            // After saving, a dialog with a neutral button offers the restart.
            AppHarness.idleUntil { (ShadowAlertDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_NEUTRAL)?.isShown == true }
            (ShadowAlertDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
            AppHarness.idleUntil { shadowOf(a).peekNextStartedActivity() != null }
            assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity?.component?.className)
        } } finally {
            // back to Acme Tower, on the backend and in the app's store (which outlives this test's app)
            ScreenStart.api("PUT", "api/users/current", """{"default_building_uuid":"11111111-1111-4111-8111-111111111111"}""")
            // The trampoline runs main-thread work inline, so blockingAwait on this thread does
            // not wait on a looper that nothing drives. Reset afterwards so other tests get the
            // usual scheduler.
            io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler { io.reactivex.schedulers.Schedulers.trampoline() }
            try {
                (org.robolectric.RuntimeEnvironment.getApplication() as com.brilatix.app.HqoApplication).component.buildingsPublicRepository()
                    .updateDefaultBuildingUuid("11111111-1111-4111-8111-111111111111", false).blockingAwait()
            } finally { io.reactivex.android.plugins.RxAndroidPlugins.reset() }
        }
    }

    /**
     * optString returns "" for a missing key, so the result is never null.
     */
    private fun defaultBuilding(): String? =
        org.json.JSONObject(ScreenStart.api("GET", "api/users/current")).optString("default_building_uuid")
}
