package com.brilatix.modules.splash.base.presenter

import io.reactivex.functions.Consumer

/**
 * Success path of the segment info load: analytics start with the full segment data, then startup
 * resumes.
 */
internal class BaseSplashPresenterGetSegmentInfoClosure4(
    val presenter: BaseSplashPresenter<*>,
    val isFirstLoad: Boolean
) : Consumer<BaseSplashPresenter.SegmentData> {
    override fun accept(segmentData: BaseSplashPresenter.SegmentData) {
        // onStartLoaded runs only as the callback, after analytics setup. Fields that no earlier
        // step set are passed as they stand.
        presenter.initLaunchDarklyAndSegmentAnalytics(
            segmentData.userInfoEntity,
            segmentData.defaultBuildingEntity,
            segmentData.payments,
            segmentData.buildings,
            segmentData.companyName
        ) { presenter.onStartLoaded(isFirstLoad) }
    }
}
