/*
 * Logs errors from the send flow to both Timber and Embrace's error reporting, without rethrowing.
 */
package com.brilatix.modules.communityforumemail.presenter

import io.embrace.android.embracesdk.Embrace
import io.reactivex.functions.Consumer
import timber.log.Timber

internal object SendEmailErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
        Embrace.getInstance().logError(error)
    }
}
