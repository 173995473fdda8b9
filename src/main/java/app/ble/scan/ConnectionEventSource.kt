/*
 * Defines what a reader connection source must supply: its name, info and logger, factories for
 * opened, closed and status-word info events, and a hook that runs a given handler.
 */
package app.ble.scan

import com.assaabloy.seos.access.apdu.StatusWord
import org.slf4j.Logger

interface ConnectionEventSource {
    val readerName: String
    val readerInfo: ReaderInfo
    val logger: Logger

    fun createOpenedEvent(): Any
    fun createClosedEvent(): Any
    fun handleEvent(handler: ConnectionEventHandler)
    fun createInfoEvent(statusWord: StatusWord): Any

    object ReaderConnectionDefaults {
        @JvmStatic
        fun defaultInfoEvent(source: ConnectionEventSource, statusWord: StatusWord): Any? {
            return null
        }
    }
}
