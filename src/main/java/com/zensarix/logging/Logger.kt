/*
 * Process-wide registry of LogManager sinks; each record is forwarded to every subscribed sink in
 * subscription order.
 */
package com.zensarix.logging

object Logger {

    private val loggers = mutableListOf<LogManager>()

    @Synchronized
    fun subscribe(subject: LogManager) {
        loggers.add(subject)
    }

    @Synchronized
    fun unsubscribe(logger: LogManager) {
        loggers.remove(logger)
    }

    @Synchronized
    fun clear() {
        loggers.clear()
    }

    /**
     * Shares the lock with subscribe and unsubscribe, so another thread cannot change the list
     * mid-dispatch.
     */
    @Synchronized
    internal fun log(log: LogWithType) {
        loggers.forEach { logger ->
            when (log) {
                is LogWithType.d -> logger.logd(log.tag, log.message, log.exception)
                is LogWithType.e -> logger.loge(log.tag, log.message, log.exception)
            }
        }
    }
}
