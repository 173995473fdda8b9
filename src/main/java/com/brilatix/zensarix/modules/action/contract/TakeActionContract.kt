/*
 * Groups the take-action screen's MVP interfaces. Clicks reach the Presenter, which either gives a
 * mail intent to the View or asks the Router to open emergency options.
 */
package com.brilatix.zensarix.modules.action.contract

import android.content.Intent
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface TakeActionContract {

    interface View : BaseView {

        fun sendMailToSupport(intent: Intent)
    }

    interface Presenter : BasePresenter {

        fun handleContactUsClick()

        fun handleEmergencyOptionsClick()
    }

    interface Router: BaseRouter {

        fun navigateToEmergencyOptionsFragment()
    }
}
