/*
 * Declares the registration screen's contracts: the presenter tells the view which screen, error
 * or email to show, and reads the typed phone number back through the phoneNumber property.
 */
package com.brilatix.mobileaccess.modules.dallanex.register.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

class DallanexRegisterContract {
    interface View : BaseView {
        fun showPinFragment()
        fun setEmail(email: String?)
        val phoneNumber: String
        fun showError(errorText: String)
        fun hideError()
        fun showDallanexCardFragment()
        fun showRegisterFragment()
    }

    interface Presenter : BasePresenter {
        fun handleSubmitClick()
    }

    interface Router : BaseRouter
}
