package com.brilatix.zensarix

/**
 * Robolectric keeps static fields from one test to the next: as in a fresh process, the safety SDK's
 * singletons that an earlier test's application left behind (its preferences, tables, tracker) go.
 */
object FreshSafetySdk {
    fun reset() {
        for ((cls, field) in listOf("livesafesdk.utils.Prefs" to "prefsInstance", "livesafesdk.utils.Prefs" to "sharedPreferences",
                "livesafesdk.tip.TipTable" to "INSTANCE", "livesafesdk.tip.MediaTable" to "INSTANCE", "livesafesdk.chat.ChatTable" to "INSTANCE",
                "livesafesdk.base.TipTypeTable" to "INSTANCE", "locationtracker.LocationTracker" to "instance")) {
            Class.forName("com.dorralio.$cls").getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }
}
