/*
 * Defines the MVP pieces of the notification settings screen: a plain view, a router that opens
 * system settings, and a presenter that handles the click leading there.
 */
package com.brilatix.modules.notificationssettings.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface NotificationsSettingsContract {

    interface View : BaseView

    interface Router : BaseRouter {
        fun goToSettings()
    }

    interface Presenter : BasePresenter {
        fun handleClickToSettings()
    }
}
