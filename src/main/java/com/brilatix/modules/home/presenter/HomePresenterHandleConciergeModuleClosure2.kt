/*
 * Logs each throwable it receives at error level through Timber and does nothing else.
 */
package com.brilatix.modules.home.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

object HomePresenterHandleConciergeModuleClosure2 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t)
    }
}
