/*
 * Groups the view, presenter and router roles of the bottom-sheet dialog module; each only extends
 * its shared base role and adds no members.
 */
package com.brilatix.mobileaccess.modules.bottomsheetdialog.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView

class DialogBottomSheetContract {

    interface View : BaseView

    interface Presenter : BasePresenter

    interface Router : BaseRouter
}
