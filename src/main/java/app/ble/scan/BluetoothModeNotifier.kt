/*
 * Holds at most one ModeListener and forwards mode changes and resets to it; setListener replaces
 * any earlier listener, and notifications sent before setListener or after clearListener are
 * dropped.
 */
package app.ble.scan

import com.assaabloy.mobilekeys.api.ble.BluetoothMode

open class BluetoothModeNotifier {

    private var listener: ModeListener? = null

    fun setListener(listener: ModeListener) {
        this.listener = listener
    }

    fun notifyModeChanged(oldMode: BluetoothMode, newMode: BluetoothMode) {
        listener?.onModeChanged(oldMode, newMode)
    }

    fun clearListener() {
        listener = null
    }

    fun notifyReset() {
        listener?.onReset()
    }

    interface ModeListener {
        fun onReset()
        fun onModeChanged(oldMode: BluetoothMode, newMode: BluetoothMode)
    }
}
