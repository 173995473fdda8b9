/*
 * Defines the roles of the password-change screen: the presenter gets the current and new password
 * on click, the view receives the status result, and the router navigates back.
 */
package com.brilatix.modules.updatepassword.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.shared.StatusResponseEntity

interface UpdatePasswordContract {

    interface View : BaseView {
        fun onPasswordUpdated(result: StatusResponseEntity)
    }

    interface Presenter : BasePresenter {
        fun handleUpdatePasswordClick(password: String, newPassword: String)
    }

    interface Router : BaseRouter {
        fun navigateBack()
    }
}
