/*
 * Declares the verify-account screen's view, presenter and router roles; the presenter receives
 * the typed email and the router carries it onward.
 */
package com.brilatix.modules.forgotpassword.verify.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface ForgotPasswordVerifyAccountContract {

    interface View : BaseView

    interface Presenter: BasePresenter {

        fun handleNextClick(email: String)
    }

    interface Router: BaseRouter {

        fun navigateToEnterCode(email: String)
    }
}
