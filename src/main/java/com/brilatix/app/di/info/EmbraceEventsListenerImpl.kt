package com.brilatix.app.di.info

import com.brilatix.core.di.EmbraceEventsListener
import io.embrace.android.embracesdk.Embrace
import javax.inject.Inject

/**
 * Forwards the app's logs and errors to Embrace.
 */
class EmbraceEventsListenerImpl @Inject constructor() : EmbraceEventsListener {

    override fun sendError(error: Throwable, message: String) {
        // Plain errors are sent with no properties and no screenshot.
        Embrace.getInstance().logError(error, message, null, false)
    }

    override fun sendLog(message: String) {
        // The same as logInfo with no properties.
        Embrace.getInstance().logInfo(message, null)
    }

    override fun logInfo(message: String, properties: Map<String, Any?>?) {
        Embrace.getInstance().logInfo(message, properties)
    }

    override fun logError(message: String, error: Throwable?, properties: Map<String, Any>, allowScreenShots: Boolean) {
        // Embrace takes the error before the message, the reverse of this signature.
        Embrace.getInstance().logError(error, message, properties, allowScreenShots)
    }
}
