/*
 * Defines the create-account screen's MVP contract: the presenter receives the filled SignUpEntity
 * on Next, and the router carries that same entity on to the create-password screen.
 */
package com.brilatix.modules.signup.account.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.signup.SignUpEntity

interface CreateAccountContract {

    interface View : BaseView

    interface Presenter : BasePresenter {
        fun handleNextClick(signUpEntity: SignUpEntity)
    }

    interface Router : BaseRouter {
        fun goToCreatePassword(signUpEntity: SignUpEntity)
    }
}
