/*
 * Defines the roles of the request-access screen: the presenter pushes the button's visibility, a
 * no-credentials message and a confirmation sheet to the view, and the router adds nothing beyond
 * its base.
 */
package com.brilatix.mobileaccess.modules.requestaccess.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

interface RequestAccessContract {

    interface View : BaseView {

        fun showRequestAccessButton(isRequestAccessButton : Boolean)

        fun showNoCredentialsText(noCredentialsMessage : String)

        fun showDialogBottomSheet()
    }

    interface Presenter : BasePresenter {

        fun requestMobileAccess()
    }

    interface Router : BaseRouter
}
