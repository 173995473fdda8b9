/*
 * Finishes segment-info loading by calling onStartLoaded with the first-load flag held by the
 * error closure.
 */
package com.brilatix.modules.splash.base.presenter

internal class SegmentInfoLoadedCallback(
    private val consumer: BaseSplashPresenterGetSegmentInfoClosure5,
) : () -> Unit {
    override fun invoke() {
        consumer.presenter.onStartLoaded(consumer.isFirstLoad)
    }
}
