/*
 * Declares the splash screen's view, presenter and router contracts. The presenter drives theme
 * and logo animation on the view and hands navigation to the router.
 */
package com.brilatix.modules.splash.contract

import android.os.Bundle

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.modules.splash.base.contract.BaseSplashContract

interface SplashContract {

    interface View : BaseSplashContract.View {
        fun animateBottomLogo(
            animDuration: Long,
            sharedElements: Map<android.view.View, String>,
            bundle: Bundle
        )

        /**
         * theme may be null; SplashPresenter passes null with white when theme loading fails.
         */
        fun setDefaultThemeWithBuilding(theme: ThemeEntity?, primaryColor: Int)
        fun startLogoAnimation(logoUrl: String?)
        fun onStartLoaded()
    }

    interface Presenter : BasePresenter {
        fun handleAnimationEnd(sharedElements: Map<android.view.View, String>, bundle: Bundle)
        fun startLoadInfoForSegmentAnalytics(
            isFirstLoad: Boolean,
            needLoadTheme: Boolean,
            deeplinkParams: String?
        )

        fun loadBackgroundImage()
    }

    /**
     * Adds nothing to the base router, so openMain, which SplashPresenter calls, comes from
     * BaseSplashContract.Router.
     */
    interface Router : BaseSplashContract.Router {
    }
}
