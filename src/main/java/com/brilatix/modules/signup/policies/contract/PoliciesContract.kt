/*
 * Declares the three roles of the sign-up policies screen. The view supplies localization keys and
 * renders the texts. The presenter loads the texts and handles clicks on next and on links. The
 * router moves on to the next screen or opens a URL.
 */
package com.brilatix.modules.signup.policies.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.signup.SignUpEntity

interface PoliciesContract {

    interface View : BaseView {
        /**
         * Returns the keys to load plus an optional building UUID. The presenter uses that UUID to
         * choose the boolean it later passes to setLocalization.
         */
        fun getLocalizationKeys(isCadillacOrConcierge: Boolean): Pair<List<String>, String?>

        fun setLocalization(texts: Map<String, String>, isIvanhoeBuilding: Boolean = false)

        fun sendBrazeIdentify(signUpEntity: SignUpEntity)
    }

    interface Presenter : BasePresenter {
        fun loadLocalization(keys: List<String>?, buildingUuid: String?)

        fun handleNextClick(signUpEntity: SignUpEntity)

        fun goToNextScreen()

        fun handleUrlClick(url: String, title: String?)
    }

    interface Router : BaseRouter {
        fun goToFinishSignUpScreen()

        fun openUrl(url: String, title: String?)
    }
}
