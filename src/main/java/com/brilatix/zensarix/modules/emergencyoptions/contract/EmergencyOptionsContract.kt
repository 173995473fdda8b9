/*
 * Declares the screen's three roles: the view can be asked to request permissions, the presenter
 * reacts to the emergency button, and the router adds nothing beyond its base.
 */
package com.brilatix.zensarix.modules.emergencyoptions.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface EmergencyOptionsContract {

    interface View : BaseView {
        fun requestPermissions()
    }

    interface Presenter : BasePresenter {

        fun handleEmergencyClick()
    }

    interface Router : BaseRouter
}
