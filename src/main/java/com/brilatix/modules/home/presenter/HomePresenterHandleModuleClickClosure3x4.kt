/*
 * Logs every throwable passed in at error level through Timber, with no further handling.
 */
package com.brilatix.modules.home.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

object HomePresenterHandleModuleClickClosure3x4 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t)
    }
}
