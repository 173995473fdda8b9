/*
 * Reporting hooks for plain log messages and for errors with a description.
 */
package com.brilatix.zensarix.modules.emergencyoptions.di

interface EmbraceEventsListener {

    fun sendLog(message: String)

    fun sendError(error: Throwable, message: String)
}
