/*
 * Forwards events from the EventManager to one listener at a time: registerReceiver stores the
 * listener and subscribes this relay for eventType, and unregisterReceiver clears the listener and
 * unsubscribes.
 */
package app.ble.scan

import android.content.Context

import com.assaabloy.mobilekeys.api.EventReceiver

class EventRelay<ListenerType>(
    context: Context,
    private val eventType: Class<*>,
    private val callback: EventCallback<ListenerType>,
) : EventReceiver {

    private val eventManager = EventManager.getInstance(context.applicationContext)

    private var listener: ListenerType? = null

    override fun onEvent(event: Any) {
        // Events that arrive while no listener is stored are dropped.
        listener?.let { l -> callback.eventReceived(l, event) }
    }

    fun registerReceiver(listener: ListenerType) {
        this.listener = listener
        eventManager.register(this, eventType)
    }

    fun unregisterReceiver() {
        this.listener = null
        eventManager.unregister(this, eventType)
    }

    interface EventCallback<ListenerType> {
        fun eventReceived(listener: ListenerType, event: Any)
    }
}
