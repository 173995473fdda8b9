/*
 * Declares error and log reporting callbacks; logInfo defaults to an empty, nullable property map,
 * and logError defaults to no throwable, empty properties and screenshots allowed.
 */
package com.brilatix.core.di

interface EmbraceEventsListener {
    fun sendError(error: Throwable, message: String)
    fun sendLog(message: String)
    fun logInfo(message: String, properties: Map<String, Any?>? = emptyMap())
    fun logError(
        message: String, error: Throwable? = null, properties: Map<String, Any> = emptyMap(),
        allowScreenShots: Boolean = true
    )
}
