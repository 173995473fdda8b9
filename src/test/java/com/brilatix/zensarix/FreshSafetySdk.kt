package com.brilatix.zensarix

import android.content.Intent
import com.brilatix.AppHarness
import com.brilatix.SignedIn
import com.brilatix.zensarix.modules.ZensarixActivity
import com.dorralio.locationtracker.LocationTracker
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric keeps static fields from one test to the next: as in a fresh process, the safety SDK's
 * singletons that an earlier test's application left behind (its preferences, tables, tracker) go.
 */
object FreshSafetySdk {
    fun reset() {
        AppHarness.idleUntil(500) { false } // what an earlier test left on its way lands first
        for ((cls, field) in listOf("livesafesdk.utils.Prefs" to "prefsInstance", "livesafesdk.utils.Prefs" to "sharedPreferences",
                "livesafesdk.tip.TipTable" to "INSTANCE", "livesafesdk.tip.MediaTable" to "INSTANCE", "livesafesdk.chat.ChatTable" to "INSTANCE",
                "livesafesdk.base.TipTypeTable" to "INSTANCE", "locationtracker.LocationTracker" to "instance")) {
            Class.forName("com.dorralio.$cls").getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    /**
     * Alice signed in opens the safety hub as home's safety module does, and it waits for the hub's session start to
     * end: its last step makes the location tracker, which, left to a next test, would keep this test's application.
     */
    fun openHub(): ZensarixActivity {
        SignedIn.alice()
        val hub = Robolectric.buildActivity(ZensarixActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ZensarixActivity::class.java)
            .putExtra(ZensarixActivity.TRAIT_NAME, "Safety")).setup().get()
        val tracker = LocationTracker::class.java.getDeclaredField("instance").apply { isAccessible = true }
        AppHarness.idleUntil { tracker.get(null) != null }
        return hub
    }
}
