package app.ble.scan

import android.content.Context
import com.assaabloy.mobilekeys.api.EventReceiver

/** Keeps, per event class, the receivers registered for it; one for the application. */
class EventManager private constructor() {

    /**
     * Not thread-safe by itself; every access goes through a synchronized method.
     */
    private val receivers = HashMap<Class<*>, MutableSet<EventReceiver>>()

    @Synchronized
    fun register(receiver: EventReceiver, eventType: Class<*>) {
        // LinkedHashSet keeps registration order, and registering the same receiver twice has no
        // effect.
        receivers.getOrPut(eventType) { LinkedHashSet() }.add(receiver)
    }

    @Synchronized
    fun unregister(receiver: EventReceiver, eventType: Class<*>) {
        // An unknown type or receiver is ignored, and emptied sets are not removed.
        receivers[eventType]?.remove(receiver)
    }

    companion object {
        private var instance: EventManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): EventManager =
            instance ?: EventManager().also { instance = it }
    }
}
