/*
 * Sets the roles for the reports screen: the view shows a tip list or an empty state, the
 * presenter takes tip clicks, and the router opens a tip's details.
 */
package com.brilatix.zensarix.modules.reports.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.dorralio.livesafesdk.tip.Tip

interface ReportsContract {
    interface View: BaseView {
        fun handleEmptyTips()
        fun setTipsList(tips: List<Tip>)
    }

    interface Presenter : BasePresenter {
        fun handleTipClick(tip: Tip)
    }

    interface Router : BaseRouter {
        fun navigateToTipDetails(tip: Tip)
    }
}
