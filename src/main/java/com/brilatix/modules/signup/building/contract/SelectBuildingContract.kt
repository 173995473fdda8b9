package com.brilatix.modules.signup.building.contract

import android.content.Intent
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.auth.SignupBuildingEntity
import com.brilatix.entities.signup.SignUpEntity

/**
 * MVP contract for the building-selection sign-up step. The presenter loads buildings for an
 * email, opens a support mail and picks the next screen. The view shows either the list or an
 * empty state and launches the mail intent. The router goes to policies or account creation.
 */
interface SelectBuildingContract {

    interface View : BaseView {

        fun setBuildings(buildings: List<SignupBuildingEntity>)
        fun onBuildingsListEmpty()
        fun sendMailToSupport(mailToIntent: Intent)
    }

    interface Presenter: BasePresenter {

        fun handleNextClick(signUpEntity: SignUpEntity, fromSso: Boolean)
        fun handleInitBuildings(emailDetail: String)
        fun handleSupportClick()
    }

    interface Router : BaseRouter {

        fun goToPoliciesScreen(signUpEntity: SignUpEntity)
        fun goToCreateAccount(signUpEntity: SignUpEntity)
    }
}
