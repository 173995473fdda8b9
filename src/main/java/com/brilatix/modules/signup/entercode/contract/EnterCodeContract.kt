/*
 * Declares the enter-code screen's view, presenter and router roles, which the presenter ties
 * together at runtime.
 */
package com.brilatix.modules.signup.entercode.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface EnterCodeContract {

    interface View: BaseView {
        fun showResendModal(success: Boolean)
    }

    interface Presenter : BasePresenter {
        /**
         * code is the digits typed in the code view, already parsed to a number.
         */
        fun handleNextClick(code: Int)
        fun handleDidNotGetCodeClick()
    }

    interface Router : BaseRouter {
        fun navigateToCongratsScreen()
    }

}
