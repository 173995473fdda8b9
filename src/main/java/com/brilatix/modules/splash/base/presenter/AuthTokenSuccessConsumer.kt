/*
 * Decides where to go once an auth token has been found: either load the home screen or open code
 * entry.
 */
package com.brilatix.modules.splash.base.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

internal class AuthTokenSuccessConsumer(
    private val callback: BaseSplashPresenterLoadContentClosure,
) : Consumer<String> {
    override fun accept(token: String) {
        // A confirmed user or an already verified code goes straight to the home screen
        val userInfo = callback.presenter.currentSegmentData?.userInfoEntity
        // Either condition is enough. If the segment data or the user info is null, the first test
        // is false, so the stored flag decides alone.
        if (userInfo?.confirmed == 1
            || callback.presenter.sharedPreferences.getBoolean("verifiedCode", false)
        ) {
            Timber.d("Token found. Open main screen")
            callback.presenter.loadHomeScreenContent(callback.sharedElements, callback.backgroundBitmap, callback.deeplinkParams)
        } else {
            callback.presenter.router.openEnterCode()
        }
    }
}
