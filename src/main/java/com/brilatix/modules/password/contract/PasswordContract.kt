/*
 * Declares the password screen's three roles. The presenter takes user actions and drives the
 * view's loading and error display. The router moves to the main, verify-account or previous
 * screen.
 */
package com.brilatix.modules.password.contract

import android.graphics.Bitmap

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.theme.ThemeEntity

interface PasswordContract {

    interface Router : BaseRouter {

        fun openMain(backgroundBitmap: Bitmap?, logoBitmap: Bitmap?)

        fun openVerifyAccount(email: String)

        fun navigateBack()
    }

    interface View : BaseView {

        fun showError()

        fun loadThemeImages(themeEntity: ThemeEntity?)
    }

    interface Presenter : BasePresenter {

        fun handleNextClick(email: String, password: String)

        /**
         * The presenter hands these bitmaps to Router.openMain unchanged.
         */
        fun openSplash(backgroundBitmap: Bitmap?, logoBitmap: Bitmap?)

        fun handleForgotPasswordClick(email: String)

        fun handleCancelClick()
    }
}
