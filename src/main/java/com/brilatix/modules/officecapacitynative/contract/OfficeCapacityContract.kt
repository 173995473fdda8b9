/*
 * Declares the three roles of an office capacity screen as nested interfaces. The view receives
 * request data for one date or shows a company-not-associated dialog, the presenter loads data for
 * a date and takes create and link clicks, and the router navigates to request creation or opens a
 * URL.
 */
package com.brilatix.modules.officecapacitynative.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.officecapacity.OfficeMetadataEntity
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.brilatix.entities.officecapacity.OfficeRequestEntity
import java.util.Date

interface OfficeCapacityContract {

    interface View : BaseView {

        /**
         * Metadata and requests may be null, while both lists after them are required; approval
         * statuses reuse the priority entity type.
         */
        fun setRequestsData(
                officeMetadata: OfficeMetadataEntity?,
                officeRequests: List<OfficeRequestEntity>?,
                priorities: List<OfficePriorityEntity>,
                approvalStatuses: List<OfficePriorityEntity>,
                date: Date
        )

        fun showCompanyNotAssociatedDialog()

    }

    interface Presenter : BasePresenter {

        fun loadData(date: Date)

        fun handleCreateClick(toolbarTitle: String?)

        fun handleUrlClick(url: String, title: String?)

    }

    interface Router : BaseRouter {

        fun goToCreateRequest(toolbarTitle: String?, date: Date)

        fun openUrl(url: String, title: String?)

    }

}
