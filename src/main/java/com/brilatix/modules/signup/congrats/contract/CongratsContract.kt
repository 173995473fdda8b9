/*
 * Defines the congrats screen's roles: the presenter handles the go tap, the router opens the main
 * screen, and the view adds nothing to BaseView.
 */
package com.brilatix.modules.signup.congrats.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface CongratsContract {

    interface Presenter : BasePresenter {
        fun handleGoClick()
    }

    interface Router : BaseRouter {
        fun goToMainActivity()
    }

    interface View : BaseView
}
