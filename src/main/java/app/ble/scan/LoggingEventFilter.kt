/*
 * Acts as a batching sink step that returns each item unchanged.
 */
package app.ble.scan

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class LoggingEventFilter: BatchingSink {

    val logger: Logger = LoggerFactory.getLogger(LoggingEventFilter::class.java)!!

    override fun process(item: ConfigSource): ConfigSource {
        return item
    }
}
