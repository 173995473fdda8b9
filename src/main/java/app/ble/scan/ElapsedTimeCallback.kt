/*
 * Each time an event arrives, passes the current elapsed-realtime clock to the callback, but only
 * while the given map is non-empty.
 */
package app.ble.scan

import android.os.SystemClock

class ElapsedTimeCallback<T>(val values: Map<String, T>, val callback: (Long) -> Unit) : EventCallback<Void> {
    override fun onEvent(v: Void?) {
        if (!values.isEmpty()) {
            callback(SystemClock.elapsedRealtime())
        }
    }
}
