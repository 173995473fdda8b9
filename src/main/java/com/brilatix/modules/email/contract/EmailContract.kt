/*
 * Declares the three roles of the email entry screen. The view sends a support mail intent and
 * shows the empty-building, guest and proceed dialogs. The presenter reacts to the next and
 * create-account clicks. The router opens the password, SSO sign-in or sign-up screen, and can
 * pass buildings and a guest flag along.
 */
package com.brilatix.modules.email.contract

import android.content.Intent

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.auth.SignupBuildingEntity

interface EmailContract {
    interface View : BaseView {
        fun sendMailToSupport(intent: Intent)
        fun onBuildingsListEmpty()
        fun showEmptyBuildingGuestDialog(domain: String, supportEmail: String)
        fun showProceedDialog(callback: () -> Unit)
    }

    interface Presenter : BasePresenter {
        fun handleNextClick(email: String)
        fun handleCreateAccountClick()
    }

    interface Router : BaseRouter {
        fun goToPassword(email: String)
        fun goToSsoSignIn(email: String, needCreateAccount: Boolean = false)
        fun goToSignUp(email: String, buildings: List<SignupBuildingEntity>? = null, guest: Boolean = false)
    }
}
