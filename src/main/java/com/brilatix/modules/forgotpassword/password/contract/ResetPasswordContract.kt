/*
 * Declares the presenter, router and view roles that the reset-password screen's classes implement
 * and talk through.
 */
package com.brilatix.modules.forgotpassword.password.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface ResetPasswordContract {

    interface Presenter: BasePresenter{
        /**
         * Takes the email, the numeric code and the new password together as one submission.
         */
        fun handleNextClick(email: String, code: Int, newPassword: String)
        fun handleUrl(url: String)
    }

    interface Router: BaseRouter{
        fun goToCongratsScreen()
        fun openUrl(url: String)
    }

    interface View: BaseView

}
