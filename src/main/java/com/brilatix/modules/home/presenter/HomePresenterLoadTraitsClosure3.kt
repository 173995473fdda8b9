/*
 * Logs each throwable it receives as a warning through Timber, not as an error.
 */
package com.brilatix.modules.home.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

object HomePresenterLoadTraitsClosure3 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.w(t)
    }
}
