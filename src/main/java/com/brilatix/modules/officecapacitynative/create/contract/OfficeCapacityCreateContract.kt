/*
 * Defines the MVP roles for the office capacity create screen. loadData leads the presenter to
 * push priorities and agreements to the view through setData. handleSubmitClick carries the form
 * fields, and showSuccessfulDialog reports a finished request. Link taps go from the presenter to
 * the router's openUrl.
 */
package com.brilatix.modules.officecapacitynative.create.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.officecapacity.OfficeAgreementEntity
import com.brilatix.entities.officecapacity.OfficePriorityEntity

interface OfficeCapacityCreateContract {

    interface View : BaseView {
        fun showSuccessfulDialog()
        
        fun setData(
            priorities: List<OfficePriorityEntity>?,
            agreements: List<OfficeAgreementEntity>?
        )
    }

    interface Presenter : BasePresenter {
        /**
         * priorityId may be null when no priority is chosen; agreements is passed as a list of
         * strings.
         */
        fun handleSubmitClick(
            department: String,
            dateRequested: String,
            arrivalTime: String,
            priorityId: Int?,
            reason: String,
            agreements: List<String>
        )
        
        fun loadData()
        fun handleUrlClick(url: String, title: String?)
    }

    interface Router : BaseRouter {
        fun openUrl(url: String, title: String?)
    }
}
