/*
 * Handles a failed auth-token lookup by logging it at debug level and passing the closure's
 * bitmap, shared elements and deeplink on to the presenter's storage check.
 */
package com.brilatix.modules.splash.base.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

internal class AuthTokenErrorConsumer(
    private val callback: BaseSplashPresenterLoadContentClosure,
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.d(throwable, "No token found. Check V1 database values.")
        callback.presenter.checkInfoFromRKStorage(callback.backgroundBitmap, callback.sharedElements, callback.deeplinkParams)
    }
}
