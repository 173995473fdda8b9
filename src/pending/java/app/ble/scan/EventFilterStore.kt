package app.ble.scan

import android.content.SharedPreferences
import com.assaabloy.mobilekeys.api.internal.statistics.ValidEventFilter
import com.google.gson.Gson
import java.lang.reflect.InvocationTargetException

/**
 * Applies an event filter from a successful response and persists its events.
 */
class EventFilterStore(val owner: EventReporter) : (ServerResponse) -> Unit {
    override fun invoke(eventFilterStorable: ServerResponse) {
        storeFilter(eventFilterStorable)
    }

    /**
     * Sets the event filter from the response on the owner and stores its events in the
     * preferences.
     */
    fun storeFilter(eventFilterStorable: ServerResponse) {
        if (eventFilterStorable.isSuccessful) {
            val filter: ValidEventFilter = Gson().fromJson(eventFilterStorable.body,
                                                           ValidEventFilter::class.java)
            owner.eventFilter = filter

            // Persist the event list
            val preferences = owner.preferences
            // The editor is obtained through reflection
            val method = SharedPreferences::class.java.getMethod(
                MethodNameCipher.decode("", '\u0084', '\u0001')
            )
            val editor = try {
                method.invoke(preferences)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            (editor as SharedPreferences.Editor)
                .putStringSet(StringCipher.decode("", '<', '\u0003'), owner.eventFilter.events)
                .apply()
        }
    }
}
