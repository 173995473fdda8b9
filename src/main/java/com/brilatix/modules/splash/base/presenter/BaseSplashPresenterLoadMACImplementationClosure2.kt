/*
 * Logs any throwable at error level and does nothing else.
 */
package com.brilatix.modules.splash.base.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object BaseSplashPresenterLoadMACImplementationClosure2 : Consumer<Throwable> {
    override fun accept(throwable: Throwable) = Timber.e(throwable)
}
