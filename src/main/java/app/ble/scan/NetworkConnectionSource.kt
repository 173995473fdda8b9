/*
 * Implements ConnectionEventSource for network readers by turning the stored reader name into
 * NetworkConnectionEvent values for open, close and status updates, with its own class logger.
 */
package app.ble.scan

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.network.NetworkConnectionEvent
import com.assaabloy.seos.access.apdu.StatusWord
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Connection source implementation for network readers.
 */
internal class NetworkConnectionSource(
    override val readerName: String,
    override val readerInfo: ReaderInfo
) : ConnectionEventSource {
    override val logger: Logger = LoggerFactory.getLogger(NetworkConnectionSource::class.java)

    override fun createOpenedEvent(): NetworkConnectionEvent {
        return NetworkConnectionEvent.connectionOpened(readerName)
    }

    override fun createClosedEvent(): NetworkConnectionEvent {
        return NetworkConnectionEvent.connectionClosed(readerName)
    }

    /**
     * The status word is mapped through ReaderConnectionInfoType.fromStatusWord, so the event
     * carries that type rather than the raw word.
     */
    override fun createInfoEvent(statusWord: StatusWord): NetworkConnectionEvent {
        return NetworkConnectionEvent.connectionInfo(
            readerName,
            ReaderConnectionInfoType.fromStatusWord(statusWord)
        )
    }

    /**
     * Runs the handler directly on the caller's thread, with no dispatch or queuing.
     */
    override fun handleEvent(handler: ConnectionEventHandler) {
        handler.handle()
    }

}
