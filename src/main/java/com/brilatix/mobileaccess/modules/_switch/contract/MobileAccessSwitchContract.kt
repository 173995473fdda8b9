/*
 * Groups this screen's view, presenter and router roles. Each only extends its core base type and
 * adds no members.
 */
package com.brilatix.mobileaccess.modules._switch.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface MobileAccessSwitchContract {

    interface View : BaseView

    interface Presenter : BasePresenter

    interface Router : BaseRouter {

    }
}
