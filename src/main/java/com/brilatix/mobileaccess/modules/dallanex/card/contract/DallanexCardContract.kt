/*
 * Declares the card screen's view, presenter and router roles. The presenter pushes card info,
 * permission and no-reader states and toasts to the view, and it exposes reader unregistering and
 * door unlocking.
 */
package com.brilatix.mobileaccess.modules.dallanex.card.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.dallanex.kastlecontroller.DallanexReaderModel

class DallanexCardContract {
    interface View : BaseView {
        fun setCardInfo(dallanexReaderModel: DallanexReaderModel?)
        fun showNoReaderView(isNoReader: Boolean)
        fun showPermissionsMessage(isPermissionsDenied: Boolean)
        fun checkSelfPermission()
        fun showToast(message: String)
    }

    interface Presenter : BasePresenter {
        fun unregisterReader()
        fun unlockDoor()
    }

    interface Router : BaseRouter
}
