/*
 * Sets out the view, presenter and router roles of the report-incident screen. The presenter
 * pushes tip types and permission requests to the view and passes a chosen tip type to the router.
 */
package com.brilatix.zensarix.modules.reportincident.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.dorralio.livesafesdk.tip.TipType

interface ReportIncidentContract {

    interface View : BaseView {
        fun requestPermissions()
        fun setTipTypes(types: List<TipType>)
    }

    interface Presenter : BasePresenter {
        fun loadTipTypes()
        fun handleCallSecurityClick(phoneNumber: String)
        fun handleTipTypeClick(tipType: TipType)
    }

    interface Router : BaseRouter {
        fun navigateToSubmitTip(tipType: TipType)
    }
}
