/*
 * Splits the parent screen into view, presenter and router: the presenter handles report-incident
 * clicks, the view can show an organization-not-found dialog, and the router opens incident
 * reporting or user registration.
 */
package com.brilatix.zensarix.modules.parent.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.router.BaseRouter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.zensarix.data.organizations.entities.Organization

interface ZensarixParentContract {

    interface View : BaseView {
        fun showNotFoundOrganizationDialog()
    }

    interface Presenter: BasePresenter {
        fun handleReportIncidentClick()
    }

    interface Router: BaseRouter {

        fun navigateToReportIncidentClick(organization: Organization)

        fun navigateToRegisterUserActivity()
    }
}
