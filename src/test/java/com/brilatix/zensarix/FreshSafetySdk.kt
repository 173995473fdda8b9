package com.brilatix.zensarix

import android.content.Intent
import com.brilatix.SignedIn
import com.brilatix.zensarix.modules.ZensarixActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric keeps static fields from one test to the next: as in a fresh process, the safety SDK's
 * singletons that an earlier test's application left behind (its preferences, tables, tracker) go.
 */
object FreshSafetySdk {
    fun reset() {
        for ((cls, field) in listOf("livesafesdk.utils.Prefs" to "prefsInstance", "livesafesdk.utils.Prefs" to "sharedPreferences",
                "livesafesdk.tip.TipTable" to "INSTANCE", "livesafesdk.tip.MediaTable" to "INSTANCE", "livesafesdk.chat.ChatTable" to "INSTANCE",
                "livesafesdk.base.TipTypeTable" to "INSTANCE", "locationtracker.LocationTracker" to "instance")) {
            // The fields are static, so the receiver is null. A renamed class or field throws here
            // and fails the setup before the test runs.
            Class.forName("com.dorralio.$cls").getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }

    /** Alice signed in opens the safety hub as home's safety module does. */
    fun openHub(): ZensarixActivity {
        // Signs in before the hub starts. The extra is the title the hub shows.
        SignedIn.alice()
        return Robolectric.buildActivity(ZensarixActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ZensarixActivity::class.java)
            .putExtra(ZensarixActivity.TRAIT_NAME, "Safety")).setup().get()
    }
}
