/*
 * Runs the continuation first and only then logs the error, so the flow goes on despite the
 * failure.
 */
package com.brilatix.modules.splash.base.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

internal class BaseSplashPresenterLoadLanguageClosure3(
    private val callback: () -> Unit,
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        callback.invoke()
        Timber.e(throwable)
    }
}
