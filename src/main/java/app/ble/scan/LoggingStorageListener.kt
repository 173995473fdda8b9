package app.ble.scan

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Listener for encrypted storage events.
 *
 * Receives callbacks for storage close, messages, session events,
 * commands, and failed requests.
 */
class LoggingStorageListener : ConnectionListener {

    private val logger: Logger = LoggerFactory.getLogger(LoggingStorageListener::class.java)

    override fun onMessage(message: ConfigSource) {
        logger.debug(message.values().toString())
    }

    override fun onSessionEvent(event: String) {
        // no-op
    }

    override fun onCommand(status: ConfigSource.ResultStatus) {
        // no-op
    }

    override fun onClosed() {
        // no-op
    }

    override fun onRequestFailed(requestId: String, code: Int) {
        // no-op
    }
}
