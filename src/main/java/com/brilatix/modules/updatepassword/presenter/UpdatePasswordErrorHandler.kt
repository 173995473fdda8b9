/*
 * Logs any error from the password update stream through Timber, without notifying the view.
 */
package com.brilatix.modules.updatepassword.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object UpdatePasswordErrorHandler : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Timber.e(throwable)
    }
}
