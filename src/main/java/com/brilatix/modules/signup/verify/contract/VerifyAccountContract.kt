/*
 * Defines the verify-account screen's roles: a view, a presenter that handles the Next click, and
 * a router that opens the code-entry screen.
 */
package com.brilatix.modules.signup.verify.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface VerifyAccountContract {
    interface View : BaseView
    interface Presenter : BasePresenter {
        fun handleNextClick()
    }

    interface Router : BaseRouter {
        fun navigateToEnterCode()
    }
}
