/*
 * Declares the view, presenter and router roles of the password-reset code step: the presenter
 * takes email and code from the view, forwards them to the router, and reports resend results
 * back.
 */
package com.brilatix.modules.forgotpassword.entercode.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface ForgotPasswordEnterCodeContract {
    interface View : BaseView {
        fun showResendModal(success: Boolean)
    }

    interface Presenter : BasePresenter {
        fun handleNextClick(email: String, code: Int)
        fun handleDidNotGetCodeClick(email: String)
    }

    interface Router : BaseRouter {
        fun navigateToPasswordScreen(email: String, code: Int)
    }
}
