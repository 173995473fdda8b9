/*
 * MVP roles for the password step of sign-up: the presenter gets keys from the view, sends
 * translated texts back, registers the user and asks the router for the next screen or a URL.
 */
package com.brilatix.modules.signup.password.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.signup.SignUpAuthEntity
import com.brilatix.entities.signup.SignUpEntity

/**
 * MVP contract for CreatePasswordFragment
 */
interface CreatePasswordContract {

    interface View : BaseView {

        fun setLocalization(texts: Map<String, String>, isIvanhoeBuilding: Boolean = false)

        /**
         * Returns the keys to translate and a building UUID string; the presenter turns the UUID
         * into the boolean passed to setLocalization.
         */
        fun getLocalizationKeys(isCadillacOrConcierge: Boolean): Pair<List<String>, String>

        fun sendBrazeIdentify(signUpAuthEntity: SignUpAuthEntity)
    }

    interface Presenter: BasePresenter {

        fun loadLocalization(keys: List<String>?, buildingUuid: String?)

        fun handleNextClick(signUpEntity: SignUpEntity)

        fun goToNextScreen(signUpAuthEntity: SignUpAuthEntity)

        fun handleUrlClick(url: String, title: String?)

    }

    interface Router: BaseRouter {

        fun goToFinishSignUpScreen()

        fun goToVerifyAccountScreen()

        fun openUrl(url: String, title: String?)
    }

}
