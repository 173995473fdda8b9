/*
 * Error path for loading segment info. It logs the failure, then still initialises feature flags
 * and analytics from the segment data gathered so far, passing null for the pieces that are
 * missing.
 */
package com.brilatix.modules.splash.base.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

internal class BaseSplashPresenterGetSegmentInfoClosure5(
    val presenter: BaseSplashPresenter<*>,
    val segmentData: BaseSplashPresenter.SegmentData?,
    val isFirstLoad: Boolean
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable)
        val userInfoEntity = segmentData?.userInfoEntity
        val buildingEntity = segmentData?.defaultBuildingEntity
        // The callback gets this closure, so it can read isFirstLoad and forward it to
        // onStartLoaded.
        presenter.initLaunchDarklyAndSegmentAnalytics(userInfoEntity,
            buildingEntity, null, segmentData?.buildings, null,
            SegmentInfoLoadedCallback(this)
        )
    }
}
